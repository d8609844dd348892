/*
 * Turns a raw logout reply into a result code, which becomes 0 only when the decoded reply
 * contains a fixed success marker.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.logout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class LogoutResponse extends TcpResponseParser {
    /**
     * Stays -6 for a null, empty, undecodable or unmatched reply, since parse never resets it and
     * only ever sets it to 0.
     */
    private int mResultCode = -6;

    void parse(byte[] resByte) {
        if (resByte == null || resByte.length == 0) {
            return;
        }

        String strResultVal = super.decodeUtf8(resByte);
        if (strResultVal != null) {
            String code = "*s20119r1V";
            if (strResultVal.indexOf(code) != -1) {
                mResultCode = 0;

                Logger.d("UserLogoutResult", "### User Logout Complete ###");
            }
        }

    }

    int getResultCode() {
        return mResultCode;
    }
}
