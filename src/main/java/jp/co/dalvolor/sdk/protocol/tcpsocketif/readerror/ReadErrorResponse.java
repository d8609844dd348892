/*
 * Parses a read-error reply into one of three states: 1 for unparsed or malformed, 2 when an error
 * code was found, and 3 when the reply reports no error. Each parse resets state to 1 first, and
 * the getters read the state left by the most recent parse.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class ReadErrorResponse extends TcpResponseParser {
    private int state = 1;
    private String errorStr = null;

    public boolean isNoError() {
        return state == 3;
    }

    public boolean isErrorCodeReported() {
        return state == 2;
    }

    public int getErrorCode() {
        int retValue = -5;
        // Returns -5 unless state is 2 and the text parses as an int; a non-numeric string is
        // logged and also yields -5.
        if (errorStr != null && (isErrorCodeReported())) {
            try {
                retValue = Integer.valueOf(errorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retValue;
    }

    void parse(byte[] resByte) {
        state = 1;
        if (resByte == null || resByte.length == 0) {
            return;
        }

        String strResultVal = decodeUtf8(resByte);
        Logger.d("ReadErrorResult", "Received TcpSocketIF-Message : " + strResultVal);
        if (strResultVal == null || !isValidFormat(strResultVal)) {
            Logger.w("ReadErrorResult", "format error Message");
            return;
        }

        if (super.indexOfText(strResultVal, "N") != -1) {
            state = 3;
        } else {
            int vStart = super.indexOfText(strResultVal, "V");
            if (vStart == -1) {
                Logger.w("ReadErrorResult", "not found V");
            } else {
                // The error code text is the characters from index 7 up to the position where
                // indexOfText found V.
                errorStr = strResultVal.substring(7, vStart);
                state = 2;
            }
        }
    }

    private boolean isValidFormat(String strResultVal) {
        return strResultVal.indexOf("*s259d") != -1;
    }
}
