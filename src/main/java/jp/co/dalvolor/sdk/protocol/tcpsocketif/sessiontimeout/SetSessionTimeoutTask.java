/*
 * Sends a set-timeout command over a session connection supplied through setSession and turns the
 * single reply into a result code. It runs on the calling thread when execute gets true, and
 * otherwise as a started thread whose run reports to the listener if one is set. It neither
 * obtains nor returns the connection, so the caller keeps ownership of it.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class SetSessionTimeoutTask extends TcpConnectionThread {
    private SetSessionTimeoutFunc.TimeoutListener listener;
    private SetTimeoutCommand command;
    private SetTimeoutResponse response;

    private ConnectionManager.TcpConnection session;

    SetSessionTimeoutTask(SetTimeoutCommand command, SetTimeoutResponse response) {
        this.command = command;
        this.response = response;
        listener = null;
    }
    void setSession(ConnectionManager.TcpConnection session) {
        this.session = session;
    }

    int execute(boolean withSync) {
        int retValue = 0;
        if (withSync) {
            retValue = applyTimeout();
        } else {
            super.start();
        }
        return retValue;
    }

    @Override
    public void run() {
        int retValue = applyTimeout();
        if (listener != null) {
            listener.onResult(retValue);
        }
    }

    private int applyTimeout() {
        int retValue = 0;
        TcpHelper.Packet packet = null;

        ConnectionManager.TcpConnection con = session;
        // setSession must have been called first, since session is dereferenced directly; -3 if
        // the socket is no longer connected.
        if (!con.socket.isConnected()) {
            return -3;
        }

        byte[] byteVal = command.buildCommand();
        if (byteVal == null) {
            retValue = -1;
            return retValue;
        }

        try {
            super.writeBytes(con.socket, byteVal);
            packet = readResponse(con.socket);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (packet == null) {
            retValue = -5;
        } else {
            response.parse(packet.body);
            retValue = response.getResultCode();
        }
        return retValue;
    }
}
