/*
 * Performs the challenge exchange on the caller's thread or on its own thread. Both paths use
 * fetchChallenge, which borrows a connection for mfpInfo, writes the request, reads one packet,
 * hands it to the parser and returns the connection to the cache. The inherited mfpInfo must be
 * set before either path runs.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.challenge;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager.TcpConnection;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class ChallengeTask extends TcpConnectionThread {

	private ChallengeRequest request;
	private ChallengeResult result;
	private ChallengeFunc.Callback listener;

	ChallengeTask(ChallengeRequest request, ChallengeResult result) {
		this.request = request;
		this.result = result;
		this.listener = null;
	}

	/**
	 * With blocking false, the thread is started and null is returned at once; the value then
	 * reaches only the listener, if one is set.
	 */
	byte[] requestChallenge(boolean blocking) {

		byte[] value = null;
		if (blocking) {
			value = fetchChallenge();
		} else {
			super.start();
		}
		return value;
	}

	@Override
	public void run() {
		byte[] value = fetchChallenge();
		if (listener != null) {
			listener.onResult(value);
		}
	}

	private byte[] fetchChallenge() {
		byte[] value = null;
		// Once a connection is obtained, every branch ends in cacheConnection, so it goes back to
		// the cache whether the write, the read or the parse succeeded.
		TcpConnection con = super.getConnection(mfpInfo);
		if (con != null) {
			byte[] requestBytes = request.buildRequest();
			if (requestBytes == null) {
				super.cacheConnection(mfpInfo, con);
			} else {
				TcpHelper.Packet packet = null;
				try {
					super.writeBytes(con.socket, requestBytes);
					packet = super.readResponse(con.socket);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (packet == null) {
					// /////////////////////////////////////////
					// CAUSE: Connection is made but
					// either wrote/read request has failed.
					// /////////////////////////////////////////
					super.cacheConnection(mfpInfo, con);
				} else {
					result.parse(packet.body);
					value = result.getValue();
					super.cacheConnection(mfpInfo, con);
				}
			}
		}

		return value;
	}

}
