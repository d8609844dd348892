/*
 * Parses the reply to the authentication settings query into an AuthTypeIndex. parseResponse runs
 * first: it checks the reply text for the mode's marker, reads the body length from the header,
 * and copies that many bytes following the first "W" into resultBytes. fillResult then walks that
 * body with a running offset, and each read helper returns the number of bytes it consumed. The
 * protocol flag given at construction decides both the marker and whether a trailing option byte
 * is read.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc.AuthEntry;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc.AuthTypeIndex;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

// ジョブ認証設定取得結果を管理（TCP Socket I/F プロトコル）
public class AuthCapabilityResult extends TcpResponseParser {

    /**
     * Same flag as the request's: it selects the reply marker and the extra option byte.
     */
    private final boolean IS_V2;
    /**
     * Body bytes kept between parseResponse and fillResult; null means there is no usable body.
     */
    private byte[] resultBytes;

    AuthCapabilityResult(boolean isV2) {
        this.IS_V2 = isV2;
    }

    /**
     * Empty or null data, or a reply without the marker, clears resultBytes, which makes
     * fillResult return -5.
     */
    void parseResponse(byte[] data) {
        if (data == null || data.length == 0) {
            resultBytes = null;
            return;
        }

        String response = decodeUtf8(data);
        Logger.d("GetAuthCapabilityResult", "Received TcpSocketIF-Message : " + response);

        if (!isSupportedMarker(response)) {
            Logger.error("GetAuthCapabilityResult", "error Message");
            resultBytes = null;
            return;
        } else {
            // The binary body follows the "W" marker; its length is given in the header
            int bodyLength = parseLength(response);
            // Offsets found in the decoded text are used as byte offsets into data, which match
            // only while the header text uses one byte per character.
            int endIdx = findEndIndex(response);
            resultBytes = copyBytes(data, endIdx, bodyLength);
        }
    }

    /**
     * Returns 0 after filling type, or -5 when there is no body, the body is too short, or the
     * entry count is negative. Layout: result code, entry count, then either 2 bytes or a 2-byte
     * entry length plus 36-byte entries, then three single bytes, a 4-byte field and, in the
     * second mode, an option byte.
     */
    int fillResult(AuthTypeIndex type)
    {
        if (resultBytes==null)
        {
            return -5;
        }

        int size = 0;
        byte[] buf = resultBytes;

        // Guards the two header bytes read next.
        if (buf.length < 2)
        {
            return -5;
        }

        size += readResultCode(buf,size,type);
        //Get the entry count
        size += readEntryCount(buf,size,type);

        final int SIZE_SETTING = 2;

        int entryCount = type.entryCount;
        // The count is a signed byte, so raw values 128 to 255 arrive negative and are rejected.
        if (entryCount < 0)
        {
            return -5;
        }
        // Bytes still needed after the two header bytes. Example: 2 entries in the second mode
        // need 2 + 72 + 3 + 4 + 1 = 82, so the body must be at least 84 bytes; no entries in the
        // first mode need 2 + 3 + 4 = 9.
        int remaining = ((entryCount == 0) ? SIZE_SETTING : 2 + entryCount * 36) + 3 + 4 + (IS_V2 ? 1 : 0);
        if (buf.length - size < remaining)
        {
            return -5;
        }

        if(type.entryCount==0)
        {
            // With no entries, the two bytes in the entry-length slot are skipped without being
            // read.
            size += SIZE_SETTING;
        }
        else
        {
            //Get the entry length
            size += readEntryLength(buf,size,type);
            //Get the entry
            size += readEntries(buf, size, type);
        }

        size += readAuthMode(buf,size,type);
        size += readAuthType(buf,size,type);
        size += readSetting3(buf,size,type);

        size += readSizeField(buf,size,type);

        if(IS_V2)
        {
            size += readOptionFlag(buf, size, type);
        }

        return 0;

    }

    private int readResultCode(byte[] buf, int size, AuthTypeIndex type)
    {
        byte val = buf[size];
        type.resultCode = val;

        int len = 1;
        return len;
    }

    private int readEntryCount(byte[] buf, int size, AuthTypeIndex type)
    {
        byte val = buf[size];
        type.entryCount = val;
        int len = 1;
        return len;
    }

    private int readEntryLength(byte[] buf,int size,AuthTypeIndex type)
    {
        int val = readShort(buf, size);
        type.entryLength = val;
        int len = 2;
        return len;
    }

    /**
     * Appends to any existing list rather than replacing it, so reusing one AuthTypeIndex
     * accumulates entries. Each entry takes 36 bytes: 2 for its length, 33 for its name and 1 for
     * its value.
     */
    private int readEntries(byte[] buf, int size, AuthTypeIndex type)
    {
        int len;
        if(type.entries==null)
        {
            type.entries = new ArrayList<>();
        }

        for (int i = 0; i < type.entryCount; ++i)
        {
            AuthEntry entry = readEntry(buf,size,type.entryLength);
            type.entries.add(entry);
            size+=36;
        }

        len = type.entryCount * 36;
        return len;
    }

    private int readAuthMode(byte[] buf,int size,AuthTypeIndex type)
    {
        byte val = buf[size];
        int len = 1;
        type.authMode = val;
        return len;
    }

    private int readAuthType(byte[] buf,int size,AuthTypeIndex type)
    {
        byte val = buf[size];
        int len = 1;
        type.authType = val;
        return len;
    }

    private int readSetting3(byte[] buf,int size,AuthTypeIndex type)
    {
        byte val = buf[size];
        int len = 1;
        type.setting3 = val;
        return len;
    }

    /**
     * Advances past the 4-byte field so that the option byte is read from the right offset;
     * nothing is written to type.
     */
    private int readSizeField(byte[] buf,int size,AuthTypeIndex type)
    {
        byte[] b = new byte[4];
        System.arraycopy(buf, size,b,0,4);
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.put(b);

        int len = 4;
        return len;
    }

    private int readOptionFlag(byte[] buf,int size,AuthTypeIndex type)
    {
        byte val = buf[size];
        type.optionFlag = val;
        int len = 1;
        return len;
    }

    /**
     * Returns the byte sign-extended, so 0xFF gives -1.
     */
    private int readByte(byte[] buf,int size)
    {
        return buf[size];
    }

    /**
     * Always decodes the full 33-byte field; the length check in fillResult ensures those bytes
     * exist.
     */
    private String readString(byte[] buf,int size)
    {
        byte[] b = new byte[33];
        System.arraycopy(buf, size, b, 0, 33);
        return super.decodeUtf8(b);
    }

    /**
     * Little-endian and signed: bytes 0x24 0x00 give 36, and bytes 0xFF 0xFF give -1.
     */
    private int readShort(byte[] buf,int size)
    {
        byte[] b = new byte[2];
        System.arraycopy(buf,size,b,0,2);
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.put(b);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        return bb.getShort(0);
    }

    /**
     * Reads one 36-byte entry starting at size; the value byte sits at offset 35 of the entry.
     */
    private AuthEntry readEntry(byte[] buf,int size,int dataLen)
    {
        AuthEntry entry = new AuthEntry();

        entry.length = readShort(buf,size);
        size += 2;

        entry.name = readString(buf,size);
        size += 33;

        entry.value = readByte(buf, size);

        // Marks the entry when its own length equals the shared entry length from the header;
        // otherwise the flag keeps its default.
        if(entry.length == dataLen)
        {
            entry.sizeMatches = true;
        }

        return entry;
    }

    /**
     * A -1 from either header parse, or a range past the data, yields null.
     */
    private byte[] copyBytes(byte[] data, int start, int length) {
        if (length == -1 || start == -1) {
            return null;
        }
        // Written as length > data.length - start so that a large start plus length cannot
        // overflow int.
        if (length < 0 || start < 0 || start > data.length || length > data.length - start) {
            return null;
        }

        byte[] ret = new byte[length];
        System.arraycopy(data, start, ret, 0, length);

        return ret;
    }

    private int findEndIndex(String response) {
        int idx = super.indexOfText(response, "W");
        // The body begins right after the first "W" in the text.
        return ((idx != -1) ? idx + 1 : -1);
    }

    private int parseLength(String data) {
        int num = -1;
        int idx = super.indexOfText(data, "W");
        // The length digits are the characters from index 7 up to the first "W". A "W" at index 7
        // gives an empty string, which fails to parse and leaves -1. Example: a "W" at index 10
        // with "120" before it gives 120.
        if (idx >= 7) {
            String NUM_STR = data.substring(7, idx);
            try {
                num = Integer.valueOf(NUM_STR).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    private boolean isSupportedMarker(String response) {

        boolean valid = false;
        // The marker may appear anywhere in the text, not only at its start.
        valid = (IS_V2 ? response.indexOf("*s280t") : response.indexOf("*s270t")) != -1;
        return valid;
    }


}
