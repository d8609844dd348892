/*
 * Builds the device-status inquiry packet, using one command string when mode is 1 and the other
 * for mode 0 or any other value.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class InquireDeviceStatusRequest extends TcpPacketBase {

    private int mode = 0;

//	---------------------------------------------------------------
//	Operation
    public byte[] buildRequest() {
        return mode == 1 ? super.prefixEscapeString("*s30011E")
                : super.prefixEscapeString("*s30010E");
    }

//	---------------------------------------------------------------
//	Setter
    public void setMode(int m) {
        mode = m;
    }
}
