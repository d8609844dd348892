/*
 * Builds the request packet for the extended-format info query by passing a fixed command string
 * to the parent's prefixEscapeString.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class ExtendedFormatInfoRequest extends TcpPacketBase {

    public byte[] buildRequest() {
        return super.prefixEscapeString("*s315U");
    }
}
