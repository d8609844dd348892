/*
 * Carries out one AccountLogout exchange on a TCP connection obtained for the task's MfpInfo: it
 * writes the request, reads one reply packet, parses it, then hands the connection back with
 * storeConnection. execute(true) does this on the caller's thread; execute(false) starts the
 * thread, whose run reports through the listener when one is set.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

/**
 * Thread to send AccountLogout request and receive the response.
 */
public class AccountLogoutTask extends TcpConnectionThread {
   private AccountLogoutRequest request;
   private AccountLogoutResponse response;
   private AccountLogoutFunc.Listener listener;

   AccountLogoutTask(AccountLogoutRequest req, AccountLogoutResponse resp) {
      this.request = req;
      this.response = resp;
      this.listener = null;
   }

   /**
    * With waiting false the thread is started and 0 comes back at once, before any exchange has
    * happened.
    */
   int execute(boolean waiting) {
      int rval = 0;
      if (waiting) {
         rval = performLogout();
      } else {
         super.start();
      }
      return rval;
   }

   @Override
   public void run() {
      int result = performLogout();
      if (listener != null) {
         listener.onCompleted(result);
      }
   }

   /**
    * Codes: -3 no connection, -1 no request bytes, -5 no reply packet (an IOException on write or
    * read ends here too), otherwise the parsed code. Every path past getConnection calls
    * storeConnection.
    */
   private int performLogout() {
      int rval;
      ConnectionManager.TcpConnection conn = super.getConnection(mfpInfo);
      if (conn == null) {
         rval = -3;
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
               super.storeConnection(mfpInfo, conn, true);
               rval = -5;
            } else {
               response.parseResponse(packet.body);
               rval = response.getResultCode();
               super.storeConnection(mfpInfo, conn, true);
            }
         } else {
            super.storeConnection(mfpInfo, conn, true);
            rval = -1;
         }
      }
      return rval;
   }
}
