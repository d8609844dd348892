/*
 * Parses the device's reply to a scan parameter message. Status starts at -5 and becomes 0 only
 * when the decoded reply contains the marker string tied to the expected table index, so an empty,
 * undecodable or mismatched reply leaves -5. Status is never reset, so a 0 from one reply persists
 * through later parses on the same instance.
 */
package jp.co.dalvolor.sdk.scan.tcp;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class SetScanParamResponse extends TcpResponseParser {
	private int expectedIndex = 0;
	private int status = -5;

	void setExpectedIndex(int expectedIndex) {
		this.expectedIndex = expectedIndex;
	}

	void parseResponse(byte[] body) {
		if ((body != null) && (body.length != 0)) {
			String msg = super.decodeUtf8(body);

			Logger.debug("SetScanParameterResult", "Received TcpSocketIF-Message : " + msg);
			if (msg == null) {
				Logger.error("SetScanParameterResult", "error Message");
			} else if (containsExpectedReply(msg)) {
				status = 0;
			}
		}
	}

	private boolean containsExpectedReply(String msg) {
		int index = -1;
		// The index has to match the encoder mode, because each case searches for a different
		// reply string; an index outside 0 to 4 never matches.
		switch (expectedIndex) {
		case 1:
			index = msg.indexOf("*s20122r1V");
			break;
		case 2:
			index = msg.indexOf("*s20124r1V");
			break;
		case 3:
			index = msg.indexOf("*s90030r1V");
			break;
		case 4:
			index = msg.indexOf("*s90040r1V");
			break;
		case 0:
			index = msg.indexOf("*s20116r1V");
			break;
		}
		return (index != -1);
	}

	int getStatus() {
		return status;
	}
}
