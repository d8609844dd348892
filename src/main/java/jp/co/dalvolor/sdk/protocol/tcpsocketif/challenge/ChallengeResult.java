/*
 * Parses a challenge reply into raw value bytes: parse checks for the reply marker, reads the
 * declared length and the position after the first W, then copies that slice out of the original
 * body.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

public class ChallengeResult extends TcpResponseParser {

	private byte[] challengeValue;

	void parse(byte[] body) {
		if (body == null || body.length == 0) {
			return;
		}
		String message = super.decodeUtf8(body);
		Logger.debug("GetChallengeValueResult", "Received TcpSocketIF-Message : "
				+ message);

		if (!isValidResponse(message)) {
			Logger.error("GetChallengeValueResult", "error Message");
			return;
		}

		// Indices found in the decoded string serve as byte offsets into body, so they match only
		// while the text before the value is one byte per character; for 7 prefix characters then
		// "16W", W sits at 9, start is 10 and 16 bytes are copied.
		int length_value = parseLength(message);
		int start_index = findValueStart(message);

		challengeValue = copyRange(body, start_index, length_value);
	}

	byte[] getValue() {
		return challengeValue;
	}

	private byte[] copyRange(byte[] bytes, int start, int length) {
		byte[] newBytes = null;
		// The check is written as length <= bytes.length - start so that it cannot overflow int; a
		// start or length of -1, from a missing W or a bad number, yields null.
		if (start >= 0 && length >= 0 && start <= bytes.length
				&& length <= bytes.length - start) {
			newBytes = new byte[length];
			System.arraycopy(bytes, start, newBytes, 0, length);
		}
		return newBytes;
	}

	private int findValueStart(String message) {
		int start_index = -1;
		int tmp_index = super.indexOfText(message, "W");
		if (tmp_index != -1) {
			start_index = tmp_index + "W".length();
		}
		return start_index;
	}

	private int parseLength(String message) {
		int length_value = -1;
		int index1 = super.indexOfText(message, "W");
		if (index1 != -1) {
			// the length digits lie between the 7-character reply prefix and "W"
			String length_string = message.substring(7, index1);

			try {
				length_value = new Integer(length_string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return length_value;
	}

	private boolean isValidResponse(String message) {
		return message.indexOf("*s261t") != -1;
	}

}
