/*
 * Holds the major and minor values parsed from two separate responses. Both start at -1. A null or
 * empty response leaves them unchanged; any other response overwrites the matching field with the
 * parsed digit, or with -1 when none is found.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.version;

import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;

/**
 * responseからsystemのversionの取得.
 */
public class VersionParser extends TcpResponseParser {

    int major = -1;
    int minor = -1;

    /**
     * For a type other than 0 or 1, parseVersionDigit yields -1 and the switch assigns nothing, so
     * neither field changes.
     */
    void parseResponse(byte[] response, int type) {
        if (response == null || response.length == 0) {
            return;
        }

        String l_bodyStr = super.decodeUtf8(response);
        int value = parseVersionDigit(l_bodyStr, type);
        switch (type) {
            case 0:
                this.major = value;
                break;
            case 1:
                this.minor = value;
        }
    }

    /**
     * Builds a new Version on each call, so a caller changing it does not alter the parser's
     * fields.
     */
    Version getVersion() {
        Version version = new Version();
        version.major = major;
        version.minor = minor;
        return version;
    }

    private int parseVersionDigit(String response, int type) {
        int value = -1;
        if (containsTag(response, type)) {
            // the version digit follows the tag; with none, the empty text is no number
            int at = response.indexOf(type == 0 ? "*s21004d" : "*s21005d") + 8;
            // Example: for "*s21004d3", the tag is at 0, so at = 8 and substring(8, 9) gives "3",
            // which becomes 3. Only one character is read, so "12" after the tag gives 1. Math.min
            // keeps the end in range when the tag ends the text.
            String substr = response.substring(at, Math.min(at + 1, response.length()));
            try {
                value = new Integer(substr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Uses the same tag strings as parseVersionDigit, so the two must change together; any type
     * other than 0 or 1 gives false.
     */
    private boolean containsTag(String response, int type) {
        int start = -1;
        switch (type) {
            case 0:
                start = response.indexOf("*s21004d");
                break;
            case 1:
                start = response.indexOf("*s21005d");
                break;
        }

        boolean contains = false;
        if (start != -1) {
            contains = true;
        }
        return contains;
    }
}
