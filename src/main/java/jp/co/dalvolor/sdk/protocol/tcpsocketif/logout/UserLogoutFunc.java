/*
 * Entry point for a synchronous logout: it checks the device parameters, builds a fresh command,
 * response and task for each call, and runs the task on the calling thread.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.logout;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class UserLogoutFunc extends BaseTcpSocketFunc {
    public interface LogoutListener {
        void onResult(int result);
    }

    public static int logoutUser2(MfpInfo mfpInfo) {
        Logger.d("UserLogoutFunc", "logoutUser(Synch)");

        if (!BaseTcpSocketFunc.isValidParam(mfpInfo)) {
            Logger.d("UserLogoutFunc","param Error");
            // -6 for invalid parameters, the same value LogoutResponse reports for an unmatched
            // reply.
            return -6;
        }

        LogoutTask task = createTask(mfpInfo);
        return task.execute(true);
    }

    private static LogoutTask createTask(MfpInfo info) {
        LogoutCommand command = new LogoutCommand();
        LogoutResponse response = new LogoutResponse();
        LogoutTask task = new LogoutTask(command, response);
        task.setMfpInfo(info);
        return task;
    }
}
