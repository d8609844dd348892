package jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

/**
* A facade to UserLogin Protocol of TCP Socket Communication.
*/
public class UserLoginFunc extends BaseTcpSocketFunc {
   public interface Listener {
      void onCompleted(int result);
   }

   /**
    * Sends a UserLogin request.
    * @param context     a context
    * @param info        mfp connection information
    * @return result code
    */
   public static int login(Context context, MfpInfo info) {
      Logger.d("UserLoginFunc", "loginUser(Synch)");
      int rval;
      if (! BaseTcpSocketFunc.isValidParam(info)) {
         Logger.d("UserLoginFunc", "param Error");
         rval = -6;
      } else {
         LoginTask task = createTask(context, info);
         rval = task.execute(true);
      }
      return rval;
   }

   private static LoginTask createTask(Context context, MfpInfo info) {
      LoginRequestBuilder req = new LoginRequestBuilder(context);
      LoginResponse resp = new LoginResponse();
      req.setMfpInfo(info);

      LoginTask task = new LoginTask(req, resp);
      task.setMfpInfo(info);
      return task;
   }
}
