/*
 * Helpers for building TCP packets: UTF-8 encoding, putting an 0x1B byte in front of a payload,
 * and MD5 hashing of a salt joined with a payload.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.io;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.co.dalvolor.sdk.MfpInfo;

public abstract class TcpPacketBase {
	protected MfpInfo mfpInfo;

	protected void setMfpInfo(MfpInfo mfpInfo) {
		this.mfpInfo = mfpInfo;
	}

	public byte[] toUtf8Bytes(String input) {
		byte[] bytes = null;
		try {
			// Returns null only if the charset lookup fails, and Java requires every platform to
			// support UTF-8.
			bytes = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	protected byte[] prefixEscapeString(String input) {
		byte[] bytes = toUtf8Bytes(input);
		// sized by the encoded length, which exceeds the char count for non-ASCII text
		ByteBuffer buff = ByteBuffer.allocate(bytes.length + 1);
		// The output is one byte longer than the encoded input, so "A" gives {0x1B, 0x41}.
		buff.put((byte) 0x1B);
		buff.put(bytes);
		return buff.array();
	}

	protected byte[] prefixEscapeBytes(byte[] input) {
		ByteBuffer buff = ByteBuffer.allocate(input.length + 1);
		buff.put((byte) 0x1B);
		buff.put(input);
		return buff.array();
	}

	// MD5 of salt followed by payload; payload may be null
	protected byte[] md5Concat(byte[] payload, byte[] salt) {
		int payloadLen = payload == null ? 0 : payload.length;
		// salt must be non-null; a 4-byte salt with a null payload hashes just those 4 bytes.
		byte[] saltAndPayload = new byte[salt.length + payloadLen];
		System.arraycopy(salt, 0, saltAndPayload, 0, salt.length);
		if (payloadLen != 0) {
			System.arraycopy(payload, 0, saltAndPayload, salt.length, payload.length);
		}
		return digest(saltAndPayload, "MD5");
	}

	protected byte[] digest(byte[] bytes, String algorithm) {
		byte[] digest = bytes;
		// Null or empty input, or an unknown algorithm, returns the input itself rather than a
		// digest. So md5Concat with an empty salt and no payload returns an empty array, not 16
		// bytes.
		if (bytes != null && bytes.length != 0) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
				messageDigest.update(bytes);
				digest = messageDigest.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return digest;
	}
}
