/*
 * Runs one UserLogin exchange on a connection obtained for the task's MfpInfo: it chooses the
 * credential mode from the connection, builds and writes the request, reads one reply packet and
 * parses its code. execute(true) runs on the caller's thread; execute(false) starts the thread and
 * returns 0 at once.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class LoginTask extends TcpConnectionThread {
   private LoginRequestBuilder request;
   private LoginResponse response;
   private UserLoginFunc.Listener listener;

   LoginTask(LoginRequestBuilder req, LoginResponse resp) {
      this.request = req;
      this.response = resp;
      this.listener = null;
   }

   int execute(boolean waiting) {
      int rval = 0;
      if (waiting) {
         rval = performLogin();
      } else {
         super.start();
      }
      return rval;
   }

   @Override
   public void run() {
      int result = performLogin();
      if (listener != null) {
         listener.onCompleted(result);
      }
   }

   /**
    * Codes: -3 no connection, -1 when the builder returns null, -5 no packet (including after an
    * IOException), otherwise the code parsed by LoginResponse.
    */
   private int performLogin() {
      int rval;
      ConnectionManager.TcpConnection conn = super.getConnection(mfpInfo);
      if (conn == null) {
         rval = -3;
      } else {
         // the connection decides between password and challenge-response mode
         this.request.setUsePassword(conn.ssl);

         // buildRequest reads the flag set just above, so that call must come first; conn.ssl true
         // selects the plain password, false the challenge-response secret.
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
               super.storeConnection(mfpInfo, conn, true);
               rval = -5;
            } else {
               response.parseResponse(packet.body);
               rval = response.getResultCode();
               // pushCurrentError and storeConnection run only for a nonzero code; a 0 result
               // returns without calling storeConnection here.
               if (rval != 0) {
                  super.pushCurrentError(mfpInfo);
                  super.storeConnection(mfpInfo, conn, true);
               }
            }
         } else {
            super.storeConnection(mfpInfo, conn, true);
            rval = -1;
         }
      }
      return rval;
   }
}
