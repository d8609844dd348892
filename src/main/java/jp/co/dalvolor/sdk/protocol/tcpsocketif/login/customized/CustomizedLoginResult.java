/*
 * Extracts the body of a customized login reply and decodes it into a LoginOutcome. parseResponse
 * checks the reply text for the expected marker, reads the decimal length between a fixed offset
 * and the first "W", and copies that many bytes from just after the "W" into responseBody.
 * fillOutcome then reads the first body byte as a status and the rest as UTF-8 message text. If
 * parsing fails at any step, responseBody stays null, which fillOutcome reports as -1 with a null
 * message.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.login.customized;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class CustomizedLoginResult extends TcpResponseParser {
    private byte[] responseBody = null;


    void parseResponse(byte[] response) {
        if ((response == null) || (response.length == 0) )
        {
            // Result null!
            return;
        }

        String strResponse = super.decodeUtf8(response);
        if (strResponse == null) {
            Logger.error("CustomizedLoginResult", "error Message");
            return;
        }

        Logger.d("CustomizedLoginResult", "Received TcpSocketIF-Message : " + strResponse);

        if(!isValidResponse(strResponse))
        {
            Logger.error("CustomizedLoginResult", "error Message");
            return;
        }

        // Example: if the text from index 9 is "12" and the first "W" is at index 11, dataLen is
        // 12 and the body is copied from byte offset 12. String positions are used as byte
        // offsets, which match only while the text before the body is single-byte UTF-8.
        int dataLen         = parseLength(strResponse);
        int dataPosition    = findPayloadOffset(strResponse);
        responseBody        = extractBytes(response, dataPosition, dataLen);
    }

    CustomizedLoginFunc.LoginOutcome fillOutcome(CustomizedLoginFunc.LoginOutcome outcome) {
        outcome.resultCode  = decodeResultCode();
        outcome.message     = decodeMessage();
        return outcome;
    }

    private int decodeResultCode() {
        int ret = 0;
        if((null == responseBody) || (responseBody.length == 0)) {
            ret = -1;
        } else {
            // The byte is sign-extended, so values 0x80 and above arrive as negative numbers and
            // fall to the default -1.
            int tmpCode = responseBody[0];
            switch (tmpCode) {
                case 0:
                    // success
                    break;
                case 1:
                    ret = -6;
                    break;
                case 2:
                    ret = -3;
                    break;
                default:
                    // error
                    ret = -1;
                    break;
            }
        }
        return ret;
    }

    private String decodeMessage() {
        String ret = null;
        if((null != responseBody) && (responseBody.length != 0)) {
            int iNewLength = responseBody.length - 1;
            // A one-byte body has only the status, so the message stays null rather than becoming
            // an empty string.
            if(0 != iNewLength) {
                byte[] source = new byte[iNewLength];
                System.arraycopy(responseBody, 1, source, 0, iNewLength);
                ret = super.decodeUtf8(source);
            }
        }
        return ret;
    }

    private byte[] extractBytes(byte[] value, int pos, int length) {
        byte[] listMessage = null;
        // Rejects a negative length or offset (both are -1 when no "W" is found) and any range
        // running past the array; comparing length with value.length - pos avoids the int overflow
        // that pos + length could hit.
        if ((length < 0) || (pos < 0) || (pos > value.length) || (length > value.length - pos)) {
            listMessage = null;
        } else {
            listMessage = new byte[length];
            System.arraycopy(value, pos, listMessage, 0, length);
        }
        return listMessage;
    }

    private int findPayloadOffset(String strResponse) {
        int dataPosition = super.indexOfText(strResponse, "W");
        if (dataPosition != -1) {
            dataPosition++;
        }
        return dataPosition;
    }

    private int parseLength(String strResponse) {
        int len = -1;
        int position = super.indexOfText(strResponse, "W");
        if (position != -1) {
            // The length digits are taken from index 9 up to the "W"; text that is not a number
            // gives -1, which extractBytes then rejects.
            String dataLengthStr = strResponse.substring(9, position);
            try {
                len = new Integer(dataLengthStr).intValue();
            } catch (NumberFormatException e) {
                len = -1;
                e.printStackTrace();
            }
        }
        return len;
    }

    private boolean isValidResponse(String strResponse) {
        boolean ret = true;
        // A reply containing "*s20118tN" is refused even though it also contains "*s20118t";
        // otherwise that shorter marker must appear somewhere in the reply.
        if (strResponse.indexOf("*s20118tN") != -1) {
            ret = false;
        } else if (strResponse.indexOf("*s20118t") == -1) {
            ret = false;
        }
        return ret;
    }
}
