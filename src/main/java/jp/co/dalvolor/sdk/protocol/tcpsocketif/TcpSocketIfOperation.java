/*
 * Abstract base for TCP socket operations that gives subclasses a packet helper and a socket field
 * that starts null.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import java.net.Socket;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.TcpHelper;

public abstract class TcpSocketIfOperation extends BaseOperation {
	private static final String TAG = TcpSocketIfOperation.class.getSimpleName();

	protected TcpHelper packetHandler = new TcpHelper();
	protected Socket socket = null;

	public TcpSocketIfOperation() {
		Logger.enter(TAG);
		Logger.exit(TAG);
	}
}
