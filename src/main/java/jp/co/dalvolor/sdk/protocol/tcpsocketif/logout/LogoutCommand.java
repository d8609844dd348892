/*
 * Builds the logout request bytes by passing a fixed command string to the inherited
 * prefixEscapeString helper.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.logout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class LogoutCommand extends TcpPacketBase {
    public byte[] encode() {
        String logoutCmd = "*w-1U";
        return super.prefixEscapeString(logoutCmd);
    }
}
