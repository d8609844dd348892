/*
 * Turns the AccountLogout reply body into a result code: 0 when the decoded text contains the
 * completion marker, -5 for an empty or undecodable body, and -6 otherwise.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Parses Response of AccountLogout Request.
 */
public class AccountLogoutResponse extends TcpResponseParser {
   /**
    * Starts at -6 and parseResponse never resets it, so a decoded reply without the marker leaves
    * -6.
    */
   private int resultCode = -6;

   void parseResponse(byte[] data) {
      if ((data == null) || (data.length == 0)) {
         this.resultCode = -5;
         return;
      }

      String message = super.decodeUtf8(data);
      Logger.d("AccountLogoutResult", "Received TcpSocketIF-Message : "+ message);
      if (message == null) {
         Logger.error("AccountLogoutResult", "error Message");
         this.resultCode = -5;
      } else {
         if (message.indexOf("*s20109r1V") != -1) {
            this.resultCode = 0;
            Logger.d("AccountLogoutResult", "### Account Logout Complete ###");
         }
      }
   }

   int getResultCode() {
      return this.resultCode;
   }
}
