/*
 * Parses the reply to the extended-format info query and unpacks it into an ExtendedFormatInfo.
 * parseResponse checks for the success marker, reads the payload length from the text header and
 * keeps the payload bytes. fillInfo must follow it and reads one-byte fields from that stored
 * payload.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat.GetExtendedFormatInfoFunc.ExtendedFormatInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class ExtendedFormatInfoResult extends TcpResponseParser {
    private static String LOG_TAG = "GetExtendedFormatInfoResult";
    //--------------------------------------------------------------------
    //  Data Member
    //--------------------------------------------------------------------
    private byte[] responseData;

    //--------------------------------------------------------------------
    //  Operation
    //--------------------------------------------------------------------
    void parseResponse(byte[] data) {
        if (data == null || data.length == 0) {
            responseData = null;
            return;
        }
        String data_text = super.decodeUtf8(data);
        Logger.d(LOG_TAG, "Received TcpSocketIF-Message : " + data_text);
        // When the marker is missing, the method returns without touching responseData, so a
        // payload from an earlier call on this object stays in place.
        if (hasSuccessMarker(data_text) == false) {
            Logger.e(LOG_TAG, "error Message");
            return;
        }

        // Uses the same header layout as the scan replies: the length lies between index 7 and the
        // first 'W', and the payload follows the 'W'. If either is missing, the payload becomes
        // null.
        int len = parseLength(data_text);
        int end = findMarkerEnd(data_text);
        responseData = copyBytes(data, end, len);
    }

    private boolean hasSuccessMarker(String data) {
        return data.indexOf("*s315t") != -1;
    }

    /**
     * Payload layout, one byte each: mode, count n, n format codes, width, height, depth; with n =
     * 3 the check needs 2+3+3 = 8 bytes. Bytes are signed, so a count byte of 128 or more is
     * negative; Math.max then keeps the check at 5 bytes, and the loop reads no formats. Returns
     * 0, or -5 without a usable payload.
     */
    int fillInfo(ExtendedFormatInfo output) {
        int ret = 0;
        if (responseData == null) return -5;
        byte[] data = responseData;

        if (data.length < 2 || data.length < 2 + Math.max(data[1], 0) + 3) return -5;

        int index = 0;
        output.mode = data[index++];

        // An existing list is appended to, not cleared, so reusing one output object collects
        // format codes from several calls.
        output.formatList = output.formatList == null ? new ArrayList<Integer>() : output.formatList;
        for (int i = 0, max = data[index++]; i < max; i++) {
            output.formatList.add((int) data[index++]);
        }

        output.width = data[index++];
        output.height = data[index++];
        output.depth = data[index++];

        return ret;
    }

    //--------------------------------------------------------------------
    // operation
    private byte[] copyBytes(byte[] input, int begin, int length) {
        if (begin < 0 || length < 0 || begin > input.length || length > input.length - begin) return null;
        byte[] value = new byte[length];
        System.arraycopy(input, begin, value, 0, length);
        return value;
    }

    private int findMarkerEnd(String data) {
        int sign_pos = super.indexOfText(data, "W");
        int w_end = -1;
        if (sign_pos != -1) {
            w_end = sign_pos + 1;
        }

        return w_end;
    }

    private int parseLength(String data) {
        int length = -1;
        int sign_pos = super.indexOfText(data, "W");
        if (sign_pos >= 7) {
            String tmp = data.substring(7, sign_pos);
            try {
                length = Integer.valueOf(tmp).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return length;
    }
}
