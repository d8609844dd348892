/*
 * Sets the session timeout synchronously on a connection the caller already holds. It checks the
 * arguments, then builds a command carrying the seconds, a response parser and a task bound to
 * that connection, and runs the task on the calling thread. The connection is used directly, not
 * taken from a pool.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout;

import android.content.Context;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class SetSessionTimeoutFunc extends BaseTcpSocketFunc {

    public interface TimeoutListener {
        void onResult(int result);
    }

    public static int setSessionTimeout2(Context context,
                                         ConnectionManager.TcpConnection connection,
                                         int seconds) {
        Logger.d("SetSessionTimeoutFunc", "setSessionTimeout(Synch)");
        // -1 for a null connection, an unconnected socket or negative seconds; zero seconds
        // passes.
        if (connection == null || !connection.socket.isConnected() || seconds < 0) {
            Logger.d("SetSessionTimeoutFunc", "param Error");
            return -1;
        }

        SetSessionTimeoutTask task = createTask(context, connection, seconds);
        return task.execute(true);
    }

    private static SetSessionTimeoutTask createTask(Context context, ConnectionManager.TcpConnection connection, int seconds) {
        SetTimeoutCommand command = new SetTimeoutCommand();
        SetTimeoutResponse response = new SetTimeoutResponse();
        command.setTimeoutSeconds(seconds);
        SetSessionTimeoutTask task = new SetSessionTimeoutTask(command, response);
        task.setSession(connection);
        return task;
    }
}
