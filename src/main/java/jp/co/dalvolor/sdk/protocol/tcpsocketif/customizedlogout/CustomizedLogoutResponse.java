/*
 * Parses the custom-logout reply: parseResponse checks for the completion marker, reads a decimal
 * length that ends before the first "W" and copies that many raw bytes after it. fillResult then
 * maps the first payload byte to a code and decodes the rest as a message.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class CustomizedLogoutResponse extends TcpResponseParser {
   /**
    * Stays null when the reply is empty, undecodable, lacks the marker, or gives an out-of-range
    * length or position.
    */
   private byte[] responseBytes;

   public CustomizedLogoutResponse() {
      this.responseBytes = null;
   }

   void parseResponse(byte[] data) {
      if ((data == null) || (data.length == 0)) {
         return;
      }

      String message = super.decodeUtf8(data);
      if (message == null) {
         Logger.error("CustomizedLogoutResult", "error Message");
      } else {
         Logger.d("CustomizedLogoutResult", "Received TcpSocketIF-Message : " + message);

         // Complete or Error mode
         if (this.isComplete(message) == false) {
            Logger.error("CustomizedLogoutResult", "error Message");
         } else {
            int length = this.parseLength(message);
            int startPos = this.findPayloadStart(message);
            // Indexes found in the decoded string are used as byte offsets into data; they line up
            // only while every character before the payload is one byte in UTF-8.
            this.responseBytes = this.extractBytes(data, startPos, length);
         }
      }
   }

   CustomizedLogoutFunc.Result fillResult(CustomizedLogoutFunc.Result result) {
      result.code = this.parseResultCode();
      result.message = this.parseMessage();

      return result;
   }

   private int parseResultCode() {
      int rval = 0;
      if ((this.responseBytes == null) || (this.responseBytes.length == 0)) {
         rval = -6;
      } else {
         byte resultCodeValue = this.responseBytes[0];
         // 0x03 maps to 0 and 0x02 to -3; any other first byte, or no payload, gives -6.
         switch (resultCodeValue) {
            case 0x02:
               rval = -3;
               break;
            case 0x03:
               break;
            default:
               rval = -6;
               break;
         }
      }
      return rval;
   }

   private String parseMessage() {
      String message = null; // returns null if responseBytes not received.
      if ((this.responseBytes != null) && (this.responseBytes.length != 0)) {
         // Example: a 5-byte payload yields a 4-byte message; a 1-byte payload leaves the message
         // null.
         int len = this.responseBytes.length - 1;
         if (len != 0) {
            byte[] buf = new byte[len];
            System.arraycopy(this.responseBytes, 1, buf, 0, len);
            message = super.decodeUtf8(buf);
         }
      }
      return message;
   }

   private byte[] extractBytes(byte[] data, int index, int len) {
      byte[] rval;
      // Comparing len with data.length - index avoids overflow from index + len. For example, with
      // a data length of 20 and an index of 12, len may be up to 8; a len of 9, or a -1 from the
      // parsers, gives null.
      if ((len < 0) || (index < 0) || (index > data.length)
            || (len > data.length - index)) {
         rval = null;
      } else {
         rval = new byte[len];
         System.arraycopy(data, index, rval, 0, len);
      }
      return rval;
   }

   private int findPayloadStart(String target) {
      int result = -1;
      int index = super.indexOfText(target, "W");
      if (index != -1) {
         result = index + 1;
      }
      return result;
   }

   private int parseLength(String src) {
      int result = -1;
      int end = super.indexOfText(src, "W");
      // The digits start at fixed offset 9 and end before "W". With "W" at 11, characters 9 and 10
      // are parsed, so "12" gives length 12 and a payload start of 12. A missing "W" or
      // non-numeric text leaves -1.
      if (end >= 9) {
         String str = src.substring(9, end);
         try {
            result = new Integer(str);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      return result;
   }

   private boolean isComplete(String message) {
      boolean rval = true;
      if (message.indexOf("*s20118t") == -1) {// error mode
         rval = false;
      } else {// complete mode
         Logger.d("CustomizedLogoutResult", "### Customized Logout Complete ###");
         rval = true;
      }
      return rval;
   }
}
