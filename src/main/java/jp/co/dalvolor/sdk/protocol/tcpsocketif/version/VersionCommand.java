/*
 * Builds the request bytes for the version exchange. Types 0 and 1 each map to a fixed command
 * string that goes through prefixEscapeString. Any other type leaves the length at 0 and returns
 * null, which sendCommand then skips.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.version;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class VersionCommand extends TcpPacketBase {
    public byte[] getCommand(int type) {
        String l_cmd = null;
        int l_len = 0;
        switch (type) {
            case 0:
                l_cmd = "*s21004E";
                l_len = l_cmd.length();
                break;

            case 1:
                l_cmd = "*s21005E";
                l_len = l_cmd.length();
                break;
        }

        byte[] commandData = null;
        if (l_len != 0) {
            commandData = super.prefixEscapeString(l_cmd);
        }
        return commandData;
    }
}
