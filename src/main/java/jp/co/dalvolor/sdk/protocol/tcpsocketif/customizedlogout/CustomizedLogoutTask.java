/*
 * Runs one custom-logout exchange: it obtains a connection for the task's MfpInfo, writes the
 * request, reads one reply packet, lets the response fill a Result, and returns the connection
 * with storeConnection. Synchronous calls fill the caller's Result and return its code; the
 * started thread fills a new Result and passes it to the listener.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class CustomizedLogoutTask extends TcpConnectionThread {
   private CustomizedLogoutRequest request;
   private CustomizedLogoutResponse response;
   private CustomizedLogoutFunc.Listener listener;

   CustomizedLogoutTask(CustomizedLogoutRequest req, CustomizedLogoutResponse resp) {
      this.request = req;
      this.response = resp;
      this.listener = null;
   }

   void setListener(CustomizedLogoutFunc.Listener listener) {
      this.listener = listener;
   }

   /**
    * With waiting false the thread is started and 0 is returned at once; the result argument is
    * then unused, since run creates its own.
    */
   int execute(boolean waiting, CustomizedLogoutFunc.Result result) {
      int rval = -6;
      if (waiting) {
         rval = performLogout(result);
      } else {
         super.start();
         rval = 0;
      }
      return rval;
   }

   @Override
   public void run() {
      CustomizedLogoutFunc.Result rval = new CustomizedLogoutFunc.Result();
      performLogout(rval);
      if (listener != null) {
         listener.onCompleted(rval);
      }
   }

   /**
    * Each failure (no connection, no request bytes, no packet, including after an IOException)
    * sets only code to -6 and leaves message as it was; the return value is always result.code.
    */
   private int performLogout(CustomizedLogoutFunc.Result result) {
      ConnectionManager.TcpConnection conn = super.getConnection(mfpInfo);
      if (conn == null) {
         result.code = -6;
      } else {
         byte[] send = request.buildRequest();
         if (send != null) {
            TcpHelper.Packet packet = null;
            try {
               super.writeBytes(conn.socket, send);
               packet = super.readResponse(conn.socket);
            } catch (IOException e) {
               e.printStackTrace();
            }
            if (packet == null) {
               result.code = -6;
               super.storeConnection(mfpInfo, conn, true);
            } else {
               response.parseResponse(packet.body);
               response.fillResult(result);
               super.storeConnection(mfpInfo, conn, true);
            }
         } else {
            result.code = -6;
            super.storeConnection(mfpInfo, conn, true);
         }
      }
      return result.code;
   }
}
