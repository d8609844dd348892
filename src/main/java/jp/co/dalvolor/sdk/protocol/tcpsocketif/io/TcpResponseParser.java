/*
 * Decoding helpers for TCP responses that turn bytes into UTF-8 text or numbers and search text.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.io;

import java.io.UnsupportedEncodingException;

import jp.co.dalvolor.sdk.util.TcpHelper;

public class TcpResponseParser {

	protected String decodeUtf8(byte[] input) {
		String result = null;
		try {
			result = new String(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected int parseInt(String text) {
		// Non-numeric or null text yields -1, so a real value of -1 cannot be told apart from a
		// failure.
		int value = -1;
		try {
			value = new Integer(text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	protected int indexOfText(String text, String searched) {
		return text.indexOf(searched);
	}

	protected int bytesToInt(byte[] bytes) {
		return TcpHelper.bytesToInt(bytes);
	}

	protected int bytesToShort(byte[] bytes) {
		return TcpHelper.bytesToShort(bytes);
	}

}
