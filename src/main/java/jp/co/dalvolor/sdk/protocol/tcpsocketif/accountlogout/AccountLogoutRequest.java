/*
 * Builds the fixed AccountLogout request: one constant code string passed through
 * prefixEscapeString, with no per-call data.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.accountlogout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

/**
 * Builds AccountLogout Packet.
 */
public class AccountLogoutRequest extends TcpPacketBase {
   public AccountLogoutRequest() {
   }

   public byte[] buildRequest() {
      String code = "*w-1A";
      return super.prefixEscapeString(code);
   }
}
