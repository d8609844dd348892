/*
 * Builds the scan parameter message sent over TCP: an ASCII mode prefix followed by a binary
 * payload, joined and passed to the base class's prefixEscapeBytes. setScanParam must be called
 * before createMessage; the mode defaults to 0. The mode picks one of five payload layouts, and
 * each starts with the 24-byte basic settings block, then adds a color adjust tail, PDF settings
 * or image fields. Every field value comes from a ScanParamAdapter getter.
 */
package jp.co.dalvolor.sdk.scan.tcp;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jp.co.dalvolor.sdk.scan.internal.ScanParamAdapter;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpPacketBase;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class ScanParamEncoder extends TcpPacketBase {
	/**
	 * Chooses both the prefix and the payload layout; only 0 to 4 are handled, and any other value
	 * makes createMessage return null.
	 */
	private int mode = 0;
	private ScanParamAdapter scanParam = null;

	void setScanParam(ScanParamAdapter param) {
		scanParam = param;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	public byte[] createMessage() {
		byte[] result = null;

		if (scanParam != null) {
			byte[] prefix = getModePrefix(mode);
			byte[] parameters = buildPayload(mode, scanParam);
			// Both are null for an unhandled mode, so such a mode yields no message.
			if ((prefix != null) && (parameters != null)) {
				ByteBuffer buffer = ByteBuffer.allocate(
						prefix.length + parameters.length);
				buffer.put(prefix);
				buffer.put(parameters);

				result = super.prefixEscapeBytes(buffer.array());
			}
		}

		return result;
	}

	/**
	 * The digits in each prefix equal the byte length of that mode's payload: 24, 27, 294, 34 and
	 * 28 for modes 0 to 4.
	 */
	private byte[] getModePrefix(int mode) {
		byte[] result = null;

		switch (mode) {
		case 1:
			result = getPrefix1();
			break;
		case 2:
			result = getPrefix2();
			break;
		case 3:
			result = getPrefix3();
			break;
		case 4:
			result = getPrefix4();
			break;
		case 0:
			result = getPrefix0();
			break;
		}

		return result;
	}

	private byte[] getPrefix0() {
		return "*z24G".getBytes();
	}

	private byte[] getPrefix1() {
		return "*z27H".getBytes();
	}

	private byte[] getPrefix2() {
		// StringBuilder.append(int) writes decimal digits, so 0x126 goes out as 294; in the next
		// two prefixes 0x22 becomes 34 and 0x1c becomes 28.
		return new StringBuilder().append("*z").append(0x126)
				.append("J").toString().getBytes();
	}

	private byte[] getPrefix3() {
		return new StringBuilder().append("*p").append(0x22)
				.append("A").toString().getBytes();
	}

	private byte[] getPrefix4() {
		return new StringBuilder().append("*p").append(0x1c)
				.append("B").toString().getBytes();
	}

	private byte[] buildPayload(int mode, ScanParamAdapter param) {
		byte[] data = null;
		switch (mode) {
		case 1:
			data = buildBlock27(mode, param);
			break;
		case 2:
			data = buildBlock294(mode, param);
			break;
		case 3:
			data = buildBlock34(mode, param);
			break;
		case 4:
			data = buildBlock28(mode, param);
			break;
		case 0:
			data = encodeBasicSettings(mode, param);
			break;
		}
		return data;
	}

	/**
	 * 267 bytes: two encryption bytes, two 128-byte password fields and nine single-byte PDF
	 * options (2 + 256 + 9); each byte cast keeps only the low 8 bits of its getter value.
	 */
	private byte[] encodeMainSettings(ScanParamAdapter param) {
		byte[] result = null;
		ByteBuffer buffer = ByteBuffer.allocate(267);
		buffer.put((byte)param.getPdfEncryption());
		buffer.put((byte)param.getPdfEncryptionLevel());
		buffer.put(padString(param.getEncryptedPdfPass()));
		buffer.put(padString(param.getEncryptedPdfAuthPass()));
		buffer.put((byte)param.getPdfPrintingLevel());
		buffer.put((byte)param.getPdfImageExtSetting());
		buffer.put((byte)param.getPdfChanging());
		buffer.put((byte)param.getOutlinePdf());
		buffer.put((byte)param.getSpdf());
		buffer.put((byte)param.getSpdfLang());
		buffer.put((byte)param.getSpdfSpin());
		buffer.put((byte)param.getLpdf());
		buffer.put((byte)param.getPdfA());
		result = buffer.array();

		return result;
	}

	/**
	 * 10 bytes: the 4-byte header plus density, sharpness and text discrimination, each written by
	 * shortToBytes.
	 */
	private byte[] encodeImageBlock(ScanParamAdapter param) {
		byte[] result = null;
		byte[] header = encodeHeader(param);
		if (header != null) {
			ByteBuffer buffer = ByteBuffer.allocate(10);
			buffer.put(header);
			buffer.put(TcpHelper.shortToBytes(param.getImageDensity()));
			buffer.put(TcpHelper.shortToBytes(param.getSharpness()));
			buffer.put(TcpHelper.shortToBytes(param.getTextDiscrimination()));

			result = buffer.array();
		}

		return result;
	}

	private byte[] encodeHeader(ScanParamAdapter param) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		// The first header field is always 0; the input place follows it.
		buffer.put(TcpHelper.shortToBytes(0));
		buffer.put(TcpHelper.shortToBytes(param.getInputPlace()));

		return buffer.array();
	}

	/**
	 * 24 basic bytes plus the 3-byte tail make 27; mode 1 sends this block alone, and mode 2 uses
	 * it as the head of its payload.
	 */
	private byte[] buildBlock27(int mode, ScanParamAdapter param) {
		byte[] result = null;
		byte[] basic = encodeBasicSettings(mode, param);
		if (basic != null) {
			byte[] tail = encodeTail(param);
			if (tail != null) {
				ByteBuffer buffer = ByteBuffer.allocate(27);

				buffer.put(basic);
				buffer.put(tail);

				result = buffer.array();
			}
		}

		return result;
	}

	/**
	 * 27 + 267 = 294 bytes, the longest payload.
	 */
	private byte[] buildBlock294(int mode, ScanParamAdapter param) {
		byte[] result = null;
		byte[] block27 = buildBlock27(mode, param);
		if (block27 != null) {
			byte[] mainSettings = encodeMainSettings(param);
			if (mainSettings != null) {
				ByteBuffer buffer = ByteBuffer.allocate(294);
				buffer.put(block27);
				buffer.put(mainSettings);

				result = buffer.array();
			}
		}

		return result;
	}

	/**
	 * 24 + 10 = 34 bytes, the mode 3 payload.
	 */
	private byte[] buildBlock34(int mode, ScanParamAdapter param) {
        byte[] result = null;
        byte[] basic = encodeBasicSettings(mode, param);
        if (basic != null) {
            byte[] imageBlock = encodeImageBlock(param);
            if (imageBlock != null) {
                ByteBuffer buffer = ByteBuffer.allocate(34);
                buffer.put(basic);
                buffer.put(imageBlock);

                result = buffer.array();
            }
        }

        return result;
    }

    /**
     * 24 + 4 = 28 bytes, the mode 4 payload.
     */
    private byte[] buildBlock28(int mode, ScanParamAdapter param) {
        byte[] result = null;
        byte[] basic = encodeBasicSettings(mode, param);
        if (basic != null) {
            byte[] header = encodeHeader(param);
            if (header != null) {
                ByteBuffer buffer = ByteBuffer.allocate(28);
                buffer.put(basic);
                buffer.put(header);

                result = buffer.array();
            }
        }

        return result;
    }

	/**
	 * Twelve values fill 24 bytes in a fixed order; every larger block's buffer size assumes this
	 * length, so an added field would make their put calls throw BufferOverflowException.
	 */
	private byte[] encodeBasicSettings(int mode, ScanParamAdapter param) {
		byte[] data = null;

		ByteBuffer buffer = ByteBuffer.allocate(24);

		// Resolution is written twice, once from getResolution and once from getResolutionValue.
		buffer.put(TcpHelper.shortToBytes(param.getResolution()));
		buffer.put(TcpHelper.shortToBytes(param.getResolutionValue()));
		buffer.put(TcpHelper.shortToBytes(param.getType()));
		buffer.put(TcpHelper.shortToBytes(param.getColorDepth()));
		buffer.put(TcpHelper.shortToBytes(resolveFileFormat(mode, param)));
		buffer.put(TcpHelper.shortToBytes(param.getDuplex()));
		buffer.put(TcpHelper.shortToBytes(param.getGroundAdjust()));
		buffer.put(TcpHelper.shortToBytes(param.getPaperDirection()));
		buffer.put(TcpHelper.shortToBytes(param.getPaperBinding()));
		buffer.put(TcpHelper.shortToBytes(param.getCopies()));
		buffer.put(TcpHelper.shortToBytes(param.getInputMode()));
		buffer.put(TcpHelper.shortToBytes(param.getInputSize()));

		data = buffer.array();
		return data;
	}

	// Formats 0x83 and 0x84 are sent as-is only in mode 2, otherwise as 0x81
	private int resolveFileFormat(int mode, ScanParamAdapter param) {
		int fileformat = param.getFileFormat();

		// For example, format 0x83 in mode 0 is sent as 0x81, while in mode 2 it stays 0x83.
		return (((fileformat == 0x83) || (fileformat == 0x84))
				&& (mode != 2)) ? 0x81 : fileformat;
	}

	private byte[] encodeTail(ScanParamAdapter param) {

		// 3 bytes: the color adjust value from shortToBytes, then the 1 or 0 enable flag.
		ByteBuffer buffer = ByteBuffer.allocate(3);
		buffer.put(TcpHelper.shortToBytes(param.getColorAdjust()));
		buffer.put((byte) param.getColorAdjustEnabled());

		return buffer.array();
	}

	// Zero-filled 128-byte field holding at most 127 bytes of the string
	private byte[] padString(String value) {
		// Input of 127 bytes or more is cut at 127, so the last byte stays zero; getBytes uses the
		// platform default charset, so the byte count can differ from the character count.
		byte[] data = new byte[128];

		Arrays.fill(data, (byte) 0);

		if (value != null) {
			byte[] bytes = value.getBytes();
			int length = bytes.length;
			System.arraycopy(bytes, 0, data, 0,
					(bytes.length < 127) ? length : 127);
		}

		return data;
	}
}
