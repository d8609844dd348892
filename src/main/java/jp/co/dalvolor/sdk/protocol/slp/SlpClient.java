package jp.co.dalvolor.sdk.protocol.slp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

//----------------------------------------------------------
// SLPv2 (RFC 2608) client: one unicast service request to a device
//----------------------------------------------------------
public class SlpClient {
	/** The device's SLP port (UDP). */
	public static int port = 427;
	private static final int TIMEOUT = 1500;
	private static final int TRIES = 2;
	private static final byte[] LANG = "en".getBytes(StandardCharsets.US_ASCII);

	//----------------------------------------------------------------
	// SlpClient#getPort
	// Asks the device at address for serviceType and reads the port of the first URL of its
	// reply, e.g. 59159 from "service:...://10.0.0.5:59159".
	// Return values:
	//   the port; -1 when no reply comes, the reply has an error or no URL, or the URL no port
	//----------------------------------------------------------------
	public static int getPort(String address, String serviceType) throws IOException {
		int xid = new Random().nextInt(0x10000);
		byte[] request = serviceRequest(xid, serviceType);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(TIMEOUT);
			DatagramPacket packet = new DatagramPacket(request, request.length, InetAddress.getByName(address), port);
			socket.send(packet);
			byte[] buf = new byte[1500];
			for (int i = 0; i < TRIES; i++) {
				DatagramPacket reply = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					if (i + 1 < TRIES) {
						socket.send(packet);
					}
					continue;
				}
				String url = firstUrl(ByteBuffer.wrap(reply.getData(), 0, reply.getLength()), xid);
				if (url != null) {
					return portOf(url);
				}
			}
		}
		return -1;
	}

	private static byte[] serviceRequest(int xid, String serviceType) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeShort(0);                                  // previous responder list
		writeString(out, serviceType);
		writeString(out, "DEFAULT");                        // scope
		out.writeShort(0);                                  // predicate
		out.writeShort(0);                                  // SLP SPI
		int length = 14 + LANG.length + body.size();

		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(packet);
		p.writeByte(2);                                     // version
		p.writeByte(1);                                     // SrvRqst
		p.writeByte(length >> 16);
		p.writeShort(length & 0xffff);
		p.writeShort(0);                                    // flags
		p.writeByte(0);                                     // next extension offset
		p.writeShort(0);
		p.writeShort(xid);
		p.writeShort(LANG.length);
		p.write(LANG);
		p.write(body.toByteArray());
		return packet.toByteArray();
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(b.length);
		out.write(b);
	}

	/** The first URL of a SrvRply to xid; "" for a reply without one, null for another packet. */
	private static String firstUrl(ByteBuffer in, int xid) {
		try {
			if (in.get() != 2 || in.get() != 2) {
				return null;
			}
			in.position(in.position() + 3 + 2 + 3);    // length, flags, next extension offset
			if ((in.getShort() & 0xffff) != xid) {
				return null;
			}
			int langLength = in.getShort() & 0xffff;
			in.position(in.position() + langLength);          // language tag
			int error = in.getShort();
			int count = in.getShort();
			if (error != 0 || count < 1) {
				return "";
			}
			in.get();                                       // reserved
			in.getShort();                                  // lifetime
			byte[] url = new byte[in.getShort() & 0xffff];
			in.get(url);
			return new String(url, StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int portOf(String url) {
		int authority = url.indexOf("://");
		String rest = authority < 0 ? "" : url.substring(authority + 3);
		int slash = rest.indexOf('/');
		if (slash >= 0) {
			rest = rest.substring(0, slash);
		}
		int colon = rest.lastIndexOf(':');
		try {
			return colon < 0 ? -1 : Integer.parseInt(rest.substring(colon + 1));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
