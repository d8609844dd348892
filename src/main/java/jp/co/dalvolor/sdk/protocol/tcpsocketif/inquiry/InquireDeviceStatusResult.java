/*
 * Parses a device-status reply into a DeviceStatus supplied through setStatus. setStatus must be
 * called before parseResponse, because parseStatus writes straight into that object.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class InquireDeviceStatusResult extends TcpResponseParser {
    private static final String LOG_TAG = "InquireDeviceStatusResult";

    //	---------------------------------------------------------------
    //	Result
    private DeviceStatus status;

    //	---------------------------------------------------------------
    //	Construction
    public InquireDeviceStatusResult() {
        status = null;
    }

    //	---------------------------------------------------------------
    //	Operation
    int parseResponse(byte[] data) {
        // Returns -5 for an empty reply or one that does not decode; otherwise it returns the
        // result of parseStatus.
        int ret = -5;
        Logger.d(LOG_TAG, "analize start");
        if (data == null || data.length == 0) {
            Logger.d(LOG_TAG, "param error");
            return ret;
        }

        String receive_message = super.decodeUtf8(data);
        if (receive_message != null) {
            Logger.d(LOG_TAG, "Receive Message : " + receive_message);
            ret = parseStatus(receive_message);
        }
        return ret;
    }

    //	---------------------------------------------------------------
    //	helper method
    void setStatus(DeviceStatus receiver) {
        status = receiver;
    }

    //	---------------------------------------------------------------
    //	helper method
    private int parseStatus(String source) {
        int ret = 0;

        // Splits on 'd', ':' and 'V'. For the text "xd5:7V" the parts are x, 5 and 7, giving a
        // primary of 5 and a secondary of 7; with no second number, the secondary copies the
        // primary.
        String[] status_str = source.split("d|:|V");
        if (status_str.length >= 2) {
            status.primaryStatus = super.parseInt(status_str[1]);
        } else {
            // With fewer than two parts, the result is -5, but secondaryStatus is still set below
            // from the unchanged primaryStatus.
            ret = -5;
        }

        if (status_str.length >= 3) {
            status.secondaryStatus = super.parseInt(status_str[2]);
        } else {
            status.secondaryStatus = status.primaryStatus;
        }
        return ret;
    }
}
