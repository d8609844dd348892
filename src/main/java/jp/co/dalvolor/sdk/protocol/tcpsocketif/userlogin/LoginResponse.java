/*
 * Sets the UserLogin result code from the reply body: 0 when the decoded text contains the success
 * marker; otherwise it keeps its starting value of -6, including for empty or undecodable bodies.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.userlogin;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class LoginResponse extends TcpResponseParser {
   private int resultCode = -6;

   void parseResponse(byte[] data) {
      if ((data == null) || (data.length == 0)) {
         return;
      }

      String message = super.decodeUtf8(data);
      if (message != null) {
         Logger.d("UserLoginResult", "Received TcpSocketIF-Message : " + message);
         if (message.indexOf("*s20119r1V") != -1) {
            this.resultCode = 0;
         }
      }
   }

   int getResultCode() {
      return this.resultCode;
   }
}
