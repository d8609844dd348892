/*
 * Parses the reply to the optional-function query into the ten support flags of an
 * OptionalFunction. parseResponse must run first: it checks for the reply marker, reads the
 * payload length and start from the decoded text, and keeps a copy of the payload bytes.
 * populateFunctions then reads those bytes as one integer bitmask, and gives -5 when no payload
 * was kept.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.getoptionalfunction;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * GetOptionalFuncitonの結果格納クラス
 */
public class GetOptionalFunctionResult extends TcpResponseParser {
	private byte[] payload = null;
	boolean parseResponse(byte[] bytes) {
		boolean result = false;
		if(bytes == null || bytes.length == 0) {
			payload = null;
			return result;
		}


		String msg = decodeUtf8(bytes);
		Logger.d("GetOptionalFunctionResult", "Received TcpSocketIF-Message : " + msg);
		if(isValidResponse(msg))
		{
			result = true;
			// The character index found in the decoded text is reused as a byte offset into the
			// raw bytes, so the text up to the W is expected to be one byte per character.
			int payload_length = parseLength(msg);
			int payload_position = findPayloadStart(msg);
			payload = extractPayload(bytes, payload_position, payload_length);
		}
		else
		{
			Logger.error("GetOptionalFunctionResult", "error Message");
		}

		return result;
	}

	private boolean isValidResponse(String msg) {
        if (msg == null || msg.indexOf("*s286t") == -1) {
            return false;
        }
        return true;
    }

	/**
	 * Function bitmapの内容をOptionalFunctionにパース
	 * @return 失敗時には-5が返る
	 */
	int populateFunctions(GetOptionalFunctionFunc.OptionalFunction outOptionalFunction)
	{
		int resultInt = 0;
		if(payload == null)
		{
			resultInt = -5;
		}
		else
		{
			int device_functions = bytesToInt(payload);

			// PDF is bit 0, up to RAW at bit 9; for example, 0x0103 sets PDF, TIFF and JPEG and
			// clears the other seven flags.
			outOptionalFunction.isPdfSupport 	= (device_functions & 0x0001) != 0;
			outOptionalFunction.isTiffSupport 	= (device_functions & 0x0002) != 0;
			outOptionalFunction.isCompactPDFSupport 	= (device_functions & 0x0004) != 0;
			outOptionalFunction.isXPSSupport 		= (device_functions & 0x0008) != 0;
			outOptionalFunction.isCompactXPSSupport = (device_functions & 0x0010) != 0;
			outOptionalFunction.isPPTXSupport 			= (device_functions & 0x0020) != 0;
			outOptionalFunction.isDOCXSupport 			= (device_functions & 0x0040) != 0;
			outOptionalFunction.isXLSXSupport 			= (device_functions & 0x0080) != 0;
			outOptionalFunction.isJPEGSupport 			= (device_functions & 0x0100) != 0;
			outOptionalFunction.isRAWSupport 			= (device_functions & 0x0200) != 0;
		}
		return resultInt;
	}

	private byte[] extractPayload(byte[] bytes, int position, int size)
	{
		byte[] payload = null;
		// The subtraction form keeps position plus size from overflowing.
		if(size >= 0 && position >= 0
				&& position <= bytes.length && size <= bytes.length - position)
		{
			payload = new byte[size];
			System.arraycopy(bytes, position, payload, 0, size);
		}
		return payload;
	}

	private int findPayloadStart(String msg)
	{
		int index = super.indexOfText(msg, "W");
		if(index != -1)
		{
			index += 1;
		}
		return index;
	}

	/**
	 * レスポンスパケットの文字列からLengthを抽出する
	 * @param msg 文字列
	 * @return 抽出結果
	 * <p>失敗時　：　-1</p>
	 * <p>成功時　：　Payloadの長さ</p>
	 */
	private int parseLength(String msg)
	{
		int result = -1;
		int payloadWPos = super.indexOfText(msg, "W");
		
		if (payloadWPos != -1) {
			// With a W at index 9 and "12" at indexes 7 and 8, the length is 12 and the payload
			// starts at index 10.
			String subString = msg.substring(7,payloadWPos);
			
			try {
				// 数値に変換する
				result = Integer.valueOf(subString);
			}
			catch (NumberFormatException e)
            {
                e.printStackTrace( );
			}
		}

		return result;
	}
}
