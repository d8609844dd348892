/*
 * Parses a device's reply to a scan-capability query and copies its binary fields into a
 * ScanCapabilityFunc.ScanCapability. parseResponse must run first: it checks for the marker that
 * matches the current mode, reads the payload length from the text header, and keeps only the
 * payload bytes in responseData. fillCapability then reads consecutive two-byte values from that
 * payload: a version field in some modes, the common block, then any mode-specific block,
 * finishing with cap.build(). setMode must be called before both, because the mode decides the
 * expected marker, the layout and the minimum size.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanCapabilityResult extends TcpResponseParser {
    private static final String LOG_TAG = "ScanCapabilityResult";

    // Mode
    // 0: normal
    // 1: additional color low density block
    // 2: image density, sharpness and text discrimination blocks
    private int mode = 0;
    /**
     * Payload bytes after the header's 'W', or null when the last reply was empty, lacked the
     * marker, or had an unusable header; fillCapability turns null into -5.
     */
    private byte[] responseData;

    // --- Operation ---------------------------------------------
    void parseResponse(byte[] data) {
        // Clearing here makes a later fillCapability fail instead of reading a payload from an
        // earlier reply.
        if (data == null || data.length == 0) {
            responseData = null;
            return;
        }
        String data_text = super.decodeUtf8(data);
        Logger.d(LOG_TAG, "Received TcpSocketIF-Message : " + data_text);

        String matchStr;
        // Each mode expects its own reply marker; any mode other than 1 or 2 is handled like 0.
        switch (mode) {
            case 1:
                matchStr = "*s273t";
                break;
            case 2:
                matchStr = "*s903t";
                break;
            case 0:
            default:
                matchStr = "*s258t";
                break;
        }

        // Without the marker, earlier data is cleared as well.
        if (data_text.indexOf(matchStr) == -1) {
            Logger.e(LOG_TAG, "error Message");
            responseData = null;
            return;
        }

        // If 'W' sits at character index 10, characters 7 to 9 are parsed as the length and the
        // payload starts at byte 11; a bad header gives -1 for either value, which makes copyBytes
        // return null.
        int len = parseLength(data_text);
        int end = findMarkerEnd(data_text);
        responseData = copyBytes(data, end, len);
    }

    void setMode(int par) {
        mode = par;
    }

    /**
     * Returns 0 after filling cap, or -5 when there is no payload or it is shorter than the mode's
     * layout. Mode 0 needs 2+28 = 30 bytes, mode 1 needs 28+8 = 36, and mode 2 needs 2+28+24 = 54,
     * where 28 covers the fourteen common two-byte fields. Fields of cap that the mode does not
     * cover are left as they were.
     */
    int fillCapability(ScanCapabilityFunc.ScanCapability cap) {
        int ret = 0;
        if (responseData == null) return -5;
        byte[] data = responseData;

        int required = (mode == 0 || mode == 2) ? 2 : 0;
        required += 28;
        if (mode == 1) {
            required += 8;
        } else if (mode == 2) {
            required += 24;
        }
        if (data.length < required) return -5;

        int index = 0;
        int write_index = 0;
        // Modes 0 and 2 start with a two-byte structure version, which moves the common block to
        // offset 2; in mode 1 the common block starts at 0.
        if (mode == 0 || mode == 2) {
            cap.structureVersion = readShort(data, index);
            write_index += 2;
        }

        //	parse normal Block
        //	--------------------------------------------------------------------
        cap.maxResolutionX = readShort(data, write_index);
        write_index += 2;
        cap.minResolutionX = readShort(data, write_index);
        write_index += 2;
        cap.maxResolutionY = readShort(data, write_index);
        write_index += 2;
        cap.minResolutionY = readShort(data, write_index);
        write_index += 2;
        cap.adfSupport = readShort(data, write_index);
        write_index += 2;
        cap.duplexSupport = readShort(data, write_index);
        write_index += 2;
        cap.colorType = readShort(data, write_index);
        write_index += 2;
        cap.maxLowDensity = readShort(data, write_index);
        write_index += 2;
        cap.minLowDensity = readShort(data, write_index);
        write_index += 2;
        cap.stepOfLowDensity = readShort(data, write_index);
        write_index += 2;
        cap.stepOfLowDensityDenominator = readShort(data, write_index);
        write_index += 2;
        cap.scanModeCaps = readShort(data, write_index);
        write_index += 2;

        cap.compressCaps = readShort(data, write_index);
        write_index += 2;

        cap.paperSize = readShort(data, write_index);
        write_index += 2;

        //	parse further blocks depending on the mode
        //	-----------------------------------------------------------------------
        switch (mode) {
            case 1:
                write_index += parseLowDensity(write_index, data, cap);
                break;
            case 2:
                write_index += parseOptionalBlocks(write_index, data, cap);
                break;
            case 0:
            default:
                break;
        }

        cap.build();
        return ret;
    }

    /**
     * Reads the four color low-density values, each two bytes wide, from offset up to offset+8.
     */
    private int parseLowDensity(int offset, byte[] data, ScanCapabilityFunc.ScanCapability cap) {
        int index = 0;

        //  color
        cap.maxColorLowDensity = readShort(data, index + offset);
        index += 2;
        cap.minColorLowDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfColorLowDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfColorLowDensityDenominator = readShort(data, index + offset);

        return index;
    }

    /**
     * Reads three blocks back to back: image density, sharpness, then text discrimination. Each
     * helper reads four two-byte values and returns the 8 bytes it consumed, so the next helper
     * starts right after it, for 24 bytes in total.
     */
    private int parseOptionalBlocks(int offset, byte[] data, ScanCapabilityFunc.ScanCapability cap) {
        int index = 0;

        //  Image Density
        index += parseImageDensity(index + offset, data, cap);

        //  sharpness
        index += parseSharpness(index + offset, data, cap);

        //  text-discrimination
        index += parseTextDiscrimination(index + offset, data, cap);

        return index;
    }

    private int parseImageDensity(int offset, byte[] data, ScanCapabilityFunc.ScanCapability cap) {
        int index = 0;

        cap.maxImageDensity = readShort(data, index + offset);
        index += 2;
        cap.minImageDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfImageDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfImageDensityDenominator = readShort(data, index + offset);
        index += 2;

        return index;
    }

    private int parseSharpness(int offset, byte[] data, ScanCapabilityFunc.ScanCapability cap) {
        int index = 0;

        cap.maxSharpness = readShort(data, index + offset);
        index += 2;
        cap.minSharpness = readShort(data, index + offset);
        index += 2;
        cap.stepOfSharpnessDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfSharpnessDenominator = readShort(data, index + offset);
        index += 2;

        return index;
    }

    private int parseTextDiscrimination(int offset, byte[] data, ScanCapabilityFunc.ScanCapability cap) {
        int index = 0;

        cap.maxTextDiscrimination = readShort(data, index + offset);
        index += 2;
        cap.minTextDiscrimination = readShort(data, index + offset);
        index += 2;
        cap.stepOfTextDiscriminationDensity = readShort(data, index + offset);
        index += 2;
        cap.stepOfTextDiscriminationDenominator = readShort(data, index + offset);
        index += 2;

        return index;
    }

    /**
     * The size check in fillCapability keeps begin+2 inside the array for every call made here.
     */
    private int readShort(byte[] data, int begin) {
        byte[] tmp = new byte[2];
        System.arraycopy(data, begin, tmp, 0, 2);
        return super.bytesToShort(tmp);
    }

    //--------------------------------------------------------------------
    // operation
    private byte[] copyBytes(byte[] input, int begin, int length) {
        // Returns null rather than throwing when begin or length is negative or the range runs
        // past the input, which covers the -1 results of the header helpers. Comparing against
        // input.length - begin keeps begin+length from overflowing.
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

    /**
     * Parses the decimal text between index 7 and the first 'W'. A 'W' before index 7, no 'W' at
     * all, or non-numeric text leaves the result at -1.
     */
    private int parseLength(String data) {
        int length = -1;
        int sign_pos = super.indexOfText(data, "W");
        if (sign_pos >= 7) {
            String tmp = data.substring(7, sign_pos);
            try {
                length = new Integer(tmp).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return length;
    }
}
