/*
 * Produces the custom-logout request by passing a constant byte array through prefixEscapeBytes,
 * so the packet is the same on every call.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.customizedlogout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class CustomizedLogoutRequest extends TcpPacketBase {
   // *w-1C
   private final static byte[] REQUEST_BYTES = new byte[] { 0x2A, 0x77, 0x2D, 0x31, 0x43 };

   public byte[] buildRequest() {
      return super.prefixEscapeBytes(CustomizedLogoutRequest.REQUEST_BYTES);
   }
}
