/*
 * Turns a reply into a bit mask, then the mask into Permissions flags; as the task does,
 * applyPermissions should follow a parse that returned 0.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class UserForbiddenResult extends TcpResponseParser {

	/**
	 * This value is held until a successful parse replaces it; with it, every flag would read
	 * true.
	 */
	private int forbiddenBits = 0xffff;

	/**
	 * Returns -5 for an empty body or a reply without the marker, leaving forbiddenBits unchanged,
	 * and returns 0 once a value has been stored.
	 */
	int parse(byte[] body) {
		int resultCode = -5;
		if (body == null || body.length == 0) {
			return resultCode;
		}

		String message = super.decodeUtf8(body);
		Logger.debug("GetUserForbiddenResult",
				"Received TcpSocketIF-Message : " + message);

		if (!isValidResponse(message)) {
			Logger.error("GetUserForbiddenResult", "error Message");
			return resultCode;
		}

		forbiddenBits = parseValue(message);
		resultCode = 0;

		return resultCode;
	}

	void applyPermissions(UserForbiddenFunc.Permissions perm) {
		decodeBits(forbiddenBits, perm);
	}


	private boolean isValidResponse(String message) {
		return message != null
				&& message.indexOf("*s20008d") != -1;
	}

	private int parseValue(String message) {
		int value = -1;
		// Splits at every d or V and reads the second piece; for a reply whose only d ends the
		// marker, such as "*s20008d5V", the pieces are "*s20008" and "5", so the value is 5,
		// setting flag1 and flag3. A missing or non-numeric piece gives -1.
		String[] nValue = message.split("d|V");
		try {
			if (nValue.length >= 2) {
				value = new Integer(nValue[1]);
			}
		} catch (NumberFormatException e) {}
		return value;
	}

	// each bit of the reply value maps to one flag, lowest bit first
	private void decodeBits(int bits, UserForbiddenFunc.Permissions permissions) {
		permissions.flag1 = (bits & 0x0001) != 0;
		permissions.flag2 = (bits & 0x0002) != 0;
		permissions.flag3 = (bits & 0x0004) != 0;
		permissions.flag4 = (bits & 0x0008) != 0;
		permissions.flag5 = (bits & 0x0010) != 0;
		permissions.flag6 = (bits & 0x0020) != 0;
		permissions.flag7 = (bits & 0x0040) != 0;
		permissions.flag8 = (bits & 0x0080) != 0;
		permissions.flag9 = (bits & 0x0100) != 0;
		permissions.flag10 = (bits & 0x0200) != 0;
		permissions.flag11 = (bits & 0x0400) != 0;
		permissions.flag12 = (bits & 0x0800) != 0;
	}
}
