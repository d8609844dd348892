/*
 * Thread base that finds or opens a TCP connection to a device, exchanges packets over a socket
 * through a TcpHelper, and records device errors. getConnection first reuses any connection the
 * ConnectionManager already holds for the device address, and opens one only when none exists,
 * trying SSL before non-SSL. The connected flag records that this thread opened a connection,
 * which later decides whether storeConnection writes it back.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.io;

import java.io.IOException;
import java.net.Socket;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.readerror.ReadErrorFunc;
import jp.co.dalvolor.sdk.util.ErrorStackManager;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class TcpConnectionThread extends Thread {
	protected TcpHelper packetIo;
	protected MfpInfo mfpInfo;
	private boolean connected;

	public TcpConnectionThread() {
		super();
		packetIo = new TcpHelper();
		mfpInfo = null;
		connected = false;
	}

	public void setMfpInfo(MfpInfo mfpInfo) {
		this.mfpInfo = mfpInfo;
		if (mfpInfo != null) {
			// The packet helper takes its version from the device only when one is given; null
			// leaves the helper as it was.
			packetIo.setVersionFrom(mfpInfo);
		}
	}

	protected ConnectionManager.TcpConnection getConnection(MfpInfo mfpInfo) {
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		ConnectionManager.TcpConnection connection = connectionManager.getTcpConnection(mfpInfo.ipAddr);

		if (connection == null && connectWithFallback(mfpInfo)) {
			// connectTcp returns only a flag, so the new connection is fetched again from the
			// manager.
			connection = connectionManager.getTcpConnection(mfpInfo.ipAddr);
		}

		return connection;
	}

	protected void cacheConnection(MfpInfo mfpInfo, ConnectionManager.TcpConnection connection) {
		storeConnection(mfpInfo, connection, false);
	}

	protected void storeConnection(MfpInfo mfpInfo, ConnectionManager.TcpConnection connection, boolean forceStore) {
		ConnectionManager connectionManager = ConnectionManager.getInstance();

		// Without forceStore, only a connection this thread opened is stored, and a reused one is
		// not written back.
		if (this.connected || forceStore) {
			connectionManager.storeTcpConnection(mfpInfo.ipAddr, connection);
		}
	}

	protected TcpHelper.Packet readResponse(Socket socket) throws IOException {
		TcpHelper.Packet packet = null;
		if (socket != null) {
			// sendInit is sent before each read, and a null or zero-length reply yields a null
			// packet.
			packetIo.sendInit(socket);
			byte[] recvBytes = packetIo.readResponse(socket);
			if (recvBytes != null && recvBytes.length != 0) {
				packet = packetIo.parsePacket(recvBytes);
			}
		}
		return packet;
	}

	protected void pushCurrentError(MfpInfo mfpInfo) {
		int error = 500;
		int errorCode = ReadErrorFunc.readCurrentError2(mfpInfo);
		if (errorCode >= 0) {
			// A negative code from readCurrentError2 leaves the value at 500, so -1 pushes 500
			// while 0 pushes 0.
			error = errorCode;
		}
		ErrorStackManager.pushError(error);
	}

	protected void writeBytes(Socket socket, byte[] packet) throws IOException {
		if (socket != null) {
			packetIo.send(socket, packet);
		}
	}

	protected void closeSocket(Socket socket) throws IOException {
		if (socket != null) {
			packetIo.sendEnd(socket);
		}
	}

	private boolean connectWithFallback(MfpInfo mfpInfo) {
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		boolean isConnected = false;

		if (mfpInfo.tcp.port.sslEnable) {
			isConnected = connectionManager.connectTcp(mfpInfo, true);
			Logger.d("LibTcpExecuteBase","SSL Connection(for Tcp)...... : " + isConnected);
		}

		// Non-SSL is tried only when SSL is disabled or its connect failed.
		if (!isConnected && mfpInfo.tcp.port.nonSslEnable) {
			isConnected = connectionManager.connectTcp(mfpInfo, false);
			Logger.d("LibTcpExecuteBase","Non-SSL Connection(for Tcp)...... : " + isConnected);
		}

		if (isConnected) {
			connected = true;
		}
		return isConnected;
	}
}
