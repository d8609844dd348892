/*
 * Builds the request bytes by passing the command string "*s286U" to the inherited
 * prefixEscapeString.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.getoptionalfunction;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

/**
 * 
 * GetOptionalFunctionのリクエスト作成クラス
 *
 */
public class GetOptionalFunctionRequest extends TcpPacketBase {
    public byte[] buildRequest() {
        String commandLine = "*s286U";
        return prefixEscapeString(commandLine);
    }
}
