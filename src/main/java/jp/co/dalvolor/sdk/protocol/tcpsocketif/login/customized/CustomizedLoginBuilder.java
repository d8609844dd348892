/*
 * Builds the customized login request from a CustomizedLoginInfo: a language byte, a screen count,
 * then each screen's fixed-size id and its value entries. buildMessage frames that body as byte
 * 27, "*w", the body length as decimal text, "C" and the body itself. setSources must be called
 * first to supply the login info. Exceptions inside the helpers are caught and turned into null,
 * and that null travels upward until buildMessage returns null.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.ScreenInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class CustomizedLoginBuilder extends TcpPacketBase {

    private static final byte[] headerMarker    = "*w".getBytes();
    private static final byte[] typeMarker      = "C".getBytes();

    private CustomizedLoginInfo loginInfo;

    void setSources(CustomizedLoginInfo info, MfpInfo mfpInfo) {
        super.setMfpInfo(mfpInfo);
        loginInfo = info;
    }

    public byte[] buildMessage() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] ret = null;

        try {
            byte[] payload = buildBody();
            // Example: a body of one language byte, one count byte and one screen with one value
            // is 1 + 1 + (16 + 1 + 194) = 213 bytes, sent as the text "213".
            String dataLength = String.valueOf(payload.length);

            outputStream.write(27);
            outputStream.write(headerMarker);
            outputStream.write(dataLength.getBytes());
            outputStream.write(typeMarker);
            outputStream.write(payload);
            ret = outputStream.toByteArray();
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }

	private byte[] buildBody() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] ret = null;

        try {
            // Only the low eight bits of lang are written.
            outputStream.write((byte) loginInfo.lang);
            outputStream.write(encodeScreenCount(loginInfo));
            ArrayList<ScreenInfo> screens = loginInfo.screenInfo;
            if(null == screens)
            {
                return null;
            }
            // Screens are written in list order; a null from encodeScreen makes write throw, so
            // one bad screen turns the whole body into null.
            for (ScreenInfo listScreen : screens) {
                byte[] result = encodeScreen(listScreen);
                outputStream.write(result);
            }
            ret = outputStream.toByteArray();
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }

    private byte[] encodeScreenCount(CustomizedLoginInfo loginInfo) {
        if (loginInfo.screenInfo == null) {
            return null;
        }
        byte[] count =  new byte[1];
        // The size is cast to one byte, so a list of 300 screens is sent as the count 44.
        count[0] = (byte)loginInfo.screenInfo.size();
        return count;
	}

    private byte[] encodeScreen(ScreenInfo screenInfo) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] ret = null;

        try {
            // The id is copied in the platform default charset into a 16-byte zero-filled field; a
            // shorter id is padded with zeros, and a longer one makes arraycopy throw, which the
            // catch turns into null.
            byte[] idByte = new byte[16];
            Arrays.fill(idByte, (byte) 0);
            byte[] bytes = screenInfo.id.getBytes();
            System.arraycopy(bytes, 0, idByte, 0, bytes.length);
            outputStream.write(idByte);

            // A null value list still writes a count byte of 0, so the screen keeps its
            // id-plus-count header.
            if(null == screenInfo.valueList)
            {
                byte[] valueCount = new byte[1];
                valueCount[0] = 0;
                outputStream.write(valueCount);
            } else {
                // As with screens, the value count is truncated to one byte.
                int valueSize = countValues(screenInfo);
                byte[] valueCount = new byte[1];
                valueCount[0] = (byte) valueSize;
                outputStream.write(valueCount);
                byte[] result = encodeValues(valueSize, screenInfo);
                outputStream.write(result);
            }
            ret = outputStream.toByteArray();
        } catch (Exception e) {
            ret = null;
        }

        return ret;
    }


    private byte[] encodeValues(int valueSize, ScreenInfo screenInfo)  {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] ret = null;


        // Each value becomes the marker byte 0xC1 followed by its text in a 193-byte zero-padded
        // field, so every entry is 194 bytes; a value longer than 193 bytes makes the whole result
        // null.
        for (int i = 0; i < valueSize; i++) {
            try {
                byte[] type = new byte[1];
                type[0] = (byte) 0xC1;
                outputStream.write(type);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bytes.write(screenInfo.valueList.get(i).getBytes());
                byte[] value = new byte[193];
                Arrays.fill(value, (byte) 0);
                byte[] tmp = bytes.toByteArray();
                System.arraycopy(tmp, 0, value, 0, tmp.length);
                outputStream.write(value);
            } catch (Exception e) {
                return null;
            }
        }

        ret = outputStream.toByteArray();
        return ret;
    }

    private int countValues(ScreenInfo screenInfo) {
        if(null != screenInfo.valueList) {
            return screenInfo.valueList.size();
        }
        return 0;
    }

}
