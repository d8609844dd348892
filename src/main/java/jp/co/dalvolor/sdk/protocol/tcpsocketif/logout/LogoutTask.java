/*
 * Runs one logout exchange over a pooled TCP connection, either on the caller's thread or as a
 * started thread. doLogout obtains a connection for mfpInfo, sends the encoded command, reads one
 * reply packet and lets LogoutResponse turn it into the result code. Once a connection has been
 * obtained, each path hands it back with storeConnection.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.logout;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class LogoutTask extends TcpConnectionThread {
    private UserLogoutFunc.LogoutListener mListener;
    private LogoutCommand mCommand;
    private LogoutResponse mResponse;

    LogoutTask(LogoutCommand command, LogoutResponse response) {
        mCommand = command;
        mResponse = response;
        mListener = null;
    }

    /**
     * With withSync true this returns doLogout's code; otherwise it starts the thread and returns
     * 0 at once, and the result then goes only to the listener in run, if one is set.
     */
    int execute(boolean withSync) {
        int retValue = 0;
        if (withSync) {
            retValue = doLogout();
        } else {
            super.start();
        }
        return retValue;
    }

    @Override
    public void run() {
        int retValue = doLogout();
        if (mListener != null) {
            mListener.onResult(retValue);
        }
    }

    private int doLogout() {
        int retValue = 0;
        TcpHelper.Packet packet = null;

        ConnectionManager.TcpConnection con = super.getConnection(mfpInfo);
        if (con == null) {
            // -3 when no connection is available, and nothing is stored back because none was
            // taken.
            return -3;
        }

        byte[] byteVal = mCommand.encode();
        if (byteVal == null) {
            retValue = -1;
            super.storeConnection(mfpInfo, con, true);
            return retValue;
        }

        try {
            super.writeBytes(con.socket, byteVal);
            packet = readResponse(con.socket);
        } catch (IOException e) {
            e.printStackTrace();
            packet = null;
        }

        if (packet == null) {
            retValue = -5;
        } else {
            mResponse.parse(packet.body);
            retValue = mResponse.getResultCode();
        }

        super.storeConnection(mfpInfo, con, true);

        return retValue;
    }
}
