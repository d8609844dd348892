/*
 * Builds the forbidden-permission request by passing a fixed command string through the inherited
 * prefixEscapeString.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class UserForbiddenRequest extends TcpPacketBase {

	public byte[] buildRequest() {

		StringBuilder sb = new StringBuilder();
		sb.append("*s20008E");

		return super.prefixEscapeString(sb.toString());
	}

}
