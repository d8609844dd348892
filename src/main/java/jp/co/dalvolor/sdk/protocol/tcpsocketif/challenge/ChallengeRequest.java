/*
 * Builds the challenge request bytes by passing a fixed command string through the inherited
 * prefixEscapeString.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;

public class ChallengeRequest extends TcpPacketBase {

	public byte[] buildRequest() {

		StringBuilder sb = new StringBuilder();
		sb.append("*s261U");

		return super.prefixEscapeString(sb.toString());
	}

}
