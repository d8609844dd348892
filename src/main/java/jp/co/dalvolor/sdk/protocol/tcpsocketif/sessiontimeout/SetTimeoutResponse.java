/*
 * Turns a set-timeout reply into a result code: 0 when the decoded text contains a fixed success
 * marker, and -5 otherwise.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.sessiontimeout;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class SetTimeoutResponse extends TcpResponseParser {
    /**
     * Left at -5 for a null or empty reply, since parse returns before touching it.
     */
    private int mResultCode = -5;

    void parse(byte[] resByte) {
        if (resByte == null || resByte.length == 0) {
            return;
        }

        String strResultVal = super.decodeUtf8(resByte);
        Logger.d("SetSessionTimeoutResult", "Received TcpSocketIF-Message : " + strResultVal);
        if (strResultVal.indexOf("*s20125r1V") != -1) {
            mResultCode = 0;
        }
    }

    int getResultCode() {
        return mResultCode;
    }
}
