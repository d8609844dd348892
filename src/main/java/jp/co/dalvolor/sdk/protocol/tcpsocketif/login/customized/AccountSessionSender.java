/*
 * Sends one fixed command, the byte 27 followed by "*s269:0U", over an already open connection and
 * reads a single reply, which is discarded. The customized login thread calls it on the same
 * socket before sending its own request.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;

public class AccountSessionSender extends TcpConnectionThread {
    private static final byte[] commandBytes = "*s269:0U".getBytes();
    public AccountSessionSender() { }

    public void sendCommand(ConnectionManager.TcpConnection connection) {
        // A null connection does nothing, and I/O errors are printed and swallowed, so the caller
        // never learns whether the command got through.
        if(null == connection) {
            return;
        }

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(27);
            outputStream.write(commandBytes);
            byte[] payload = outputStream.toByteArray();
            if(null != payload) {
                writeBytes(connection.socket, payload);
                readResponse(connection.socket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
