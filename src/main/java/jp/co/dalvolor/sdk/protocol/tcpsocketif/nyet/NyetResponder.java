package jp.co.dalvolor.sdk.protocol.tcpsocketif.nyet;

import java.io.IOException;
import java.net.Socket;

import jp.co.dalvolor.sdk.util.TcpHelper;

/**
 * Answers a NYET (not yet) header of the device during a scan in transfer mode 2: the client tells
 * it is ready again, and the device then sends the reply it held back.
 */
public class NyetResponder {

	public static void respond(Socket socket) throws IOException {
		new TcpHelper().sendInit(socket);
	}
}
