/*
 * Runs an AccountLogout exchange on the calling thread: logout checks the MfpInfo, builds a task
 * around a fresh request and response, and returns the task's result code.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class AccountLogoutFunc extends BaseTcpSocketFunc {
   public interface Listener {
      void onCompleted(int result);
   }

   /**
    * Sends an AccountLogout request.
    * @param info     mfp connection information
    * @return result code
    */
   public static int logout(MfpInfo info) {
      Logger.d("AccountLogoutFunc", "logoutAccount(Synch)");
      int rval;
      // Invalid connection info returns -1 without building a task or opening a connection.
      if (! BaseTcpSocketFunc.isValidParam(info)) {
         Logger.d("AccountLogoutFunc", "param Error");
         rval = -1;
      } else {
         // execute(true) runs the exchange directly, so this call blocks until the reply is read
         // or the exchange fails.
         AccountLogoutTask task = createTask(info);
         // execute in same thread
         rval = task.execute(true);
      }
      return rval;
   }

   private static AccountLogoutTask createTask(MfpInfo info) {
      AccountLogoutRequest req = new AccountLogoutRequest();
      AccountLogoutResponse resp = new AccountLogoutResponse();

      AccountLogoutTask task = new AccountLogoutTask(req, resp);
      task.setMfpInfo(info);
      return task;
   }
}
