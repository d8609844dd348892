package jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Sends logout request to MFP with Application Customize
 *
 */
public class CustomizedLogoutFunc extends BaseTcpSocketFunc {
   public interface Listener {
      /**
       * Receives the results asynchronously.
       * @param result logout result
       */
      void onCompleted(Result result);
   }

   /**
    * Application Customize, logout.
    * @param info mfp connection information
    * @param result logout result
    * @return result code
    */
   public static int logout(MfpInfo info, Result result) {
      Logger.d("CustomizedLogoutFunc", "logoutCustomize(Synch)");
      int rval;
      if (! BaseTcpSocketFunc.isValidParam(info)) {
         Logger.d("CustomizedLogoutFunc", "param Error");
         rval = -6;
      } else {
         CustomizedLogoutTask task = createTask(info);
         // execute as same thread.
         rval = task.execute(true, result);
      }
      return rval;
   }

   /**
    * Application Customize, logout on its own thread.
    * @param info mfp connection information
    * @param listener receives the logout result
    * @return -6 for bad parameters, else 0 at once; the code comes in the listener's result
    */
   public static int logout(MfpInfo info, Listener listener) {
      Logger.d("CustomizedLogoutFunc", "logoutCustomize(Asynch)");
      int rval = -6;
      if (listener != null && BaseTcpSocketFunc.isValidParam(info)) {
         CustomizedLogoutTask task = createTask(info);
         task.setListener(listener);
         rval = task.execute(false, null);
      }
      return rval;
   }

   private static CustomizedLogoutTask createTask(MfpInfo info) {
      CustomizedLogoutRequest req = new CustomizedLogoutRequest();
      CustomizedLogoutResponse resp = new CustomizedLogoutResponse();

      CustomizedLogoutTask task = new CustomizedLogoutTask(req, resp);
      task.setMfpInfo(info);
      return task;
   }

   public static class Result {
      public String message;
      public int code;
   }
}
