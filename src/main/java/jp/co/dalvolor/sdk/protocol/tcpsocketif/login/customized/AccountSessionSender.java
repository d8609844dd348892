package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;

public class AccountSessionSender extends TcpConnectionThread {
    private static final byte[] commandBytes = "*s269:0U".getBytes();
    public AccountSessionSender() { }

    public void sendCommand(ConnectionManager.TcpConnection connection) {
        if(null == connection) {
            return;
        }

        try {
            ByteArrayOutputStream looutputStream = new ByteArrayOutputStream();
            looutputStream.write(27);
            looutputStream.write(commandBytes);
            byte[] payload = looutputStream.toByteArray();
            if(null != payload) {
                writeBytes(connection.socket, payload);
                readResponse(connection.socket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
