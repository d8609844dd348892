/*
 * Performs one read-error exchange over a pooled TCP connection, either synchronously through
 * execute or on its own thread through run, which passes the result to the listener set by
 * configure. execute validates the device parameters, obtains a connection, writes the fixed
 * command, reads one packet and maps it through ReadErrorResponse, then returns the connection
 * with cacheConnection. configure must be called before execute so that mfpInfo is set.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror;

import java.io.IOException;
import java.net.Socket;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class ReadErrorTask extends TcpConnectionThread {
    private ReadErrorFunc.ReadErrorListener listener = null;
    private ReadErrorCommand command = null;
    private ReadErrorResponse response = null;

    ReadErrorTask(ReadErrorCommand cmd, ReadErrorResponse resp) {
        command = cmd;
        response = resp;
    }

    public ReadErrorTask configure(MfpInfo mfpInfo, ReadErrorFunc.ReadErrorListener listener) {
        setMfpInfo(mfpInfo);
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        int retValue = execute();
        if (listener != null) {
            listener.onResult(retValue);
        }
    }

    /**
     * Returns -1 if the address or ports are missing and -3 with no connection. Otherwise it
     * returns the result of sendAndRead: -5 with no reply or a failed exchange, 500 for no error,
     * or the reported error code.
     */
    protected int execute() {
        ConnectionManager.TcpConnection con;

        if (!isValidParam(mfpInfo)) {
            return -1;
        }

        con = super.getConnection(mfpInfo);
        if (con == null) {
            return -3;
        }

        // Preset to -5 so that an IOException during the exchange still yields the no-reply code;
        // the connection is cached back either way.
        int retValue = -5;

        try {
            retValue = sendAndRead(con.socket);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.cacheConnection(mfpInfo, con);

        return retValue;
    }

    private int sendAndRead(Socket socket) throws IOException {
        int retValue = 0;
        byte[] byteVal = command.getCommand();

        super.writeBytes(socket, byteVal);
        TcpHelper.Packet packet = readResponse(socket);
        if (packet == null) {
            retValue = -5;
        } else {
            retValue = parseErrorCode(packet.body);
        }
        return retValue;
    }

    private int parseErrorCode(byte[] resByte) {
        int retValue;
        response.parse(resByte);
        if (response.isNoError()) {
            // 500 stands for no error; every other state falls to getErrorCode, which gives -5 for
            // a malformed reply.
            retValue = 500;
            Logger.d("ReadErrorExecute", "No Error");
        } else {
            retValue = response.getErrorCode();
            Logger.d("ReadErrorExecute", "ErrorCode = " + retValue);
        }
        return retValue;
    }

    private boolean isValidParam(MfpInfo mfpInfo) {
        // Invalid when the device, address, TCP settings or port block is null, or when both port
        // numbers are -1; one usable port is enough.
        if (mfpInfo == null || mfpInfo.ipAddr == null
                || mfpInfo.tcp == null || mfpInfo.tcp.port == null) {
            return false;
        }

        if ((mfpInfo.tcp.port.nonSsl == -1)
                && (mfpInfo.tcp.port.ssl == -1)) {
            return false;
        }

        return true;
    }

}
