/*
 * Builds the request by passing "*s25E" to the inherited prefixEscapeString.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class PaperInAdfRequest extends TcpPacketBase {
    public byte[] buildRequest() {
        return super.prefixEscapeString("*s25E");
    }
}
