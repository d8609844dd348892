/*
 * Runs the thirteen-flag exchange on the caller's thread into the caller's Permissions13, or on
 * its own thread into a fresh object delivered to the listener. Both paths use process: -3 means
 * no connection, -1 no request bytes, -5 no packet read, and 0 means a packet arrived and was
 * offered to the parser.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden13;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager.TcpConnection;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class UserForbiddenTask13 extends TcpConnectionThread {

	private UserForbiddenRequest13 request;
	private UserForbiddenResult13 result;
	private UserForbiddenFunc13.Callback listener;

	UserForbiddenTask13(UserForbiddenRequest13 request, UserForbiddenResult13 result) {
		this.request = request;
		this.result = result;
		this.listener = null;
	}

	/**
	 * Set this before execute starts the thread; run reads the listener only after the exchange
	 * ends.
	 */
	void setListener(UserForbiddenFunc13.Callback listener) {
		this.listener = listener;
	}

	int execute(boolean blocking, UserForbiddenFunc13.Permissions13 forbiddenPermissions) {
		int code = 0;
		if (blocking) {
			code = process(forbiddenPermissions);
		} else {
			super.start();
		}
		return code;
	}

	@Override
	public void run() {

		UserForbiddenFunc13.Permissions13 perm = new UserForbiddenFunc13.Permissions13();

		// A non-zero code replaces the flags with null, so the callback can tell a failed exchange
		// apart.
		if (process(perm) != 0) {
			perm = null;
		}

		if (listener != null) {
			listener.onResult(perm);
		}
	}

	private int process(UserForbiddenFunc13.Permissions13 forbiddenPermissions) {
		int resultCode;
		UserForbiddenFunc13.Permissions13 perm = forbiddenPermissions;

		TcpConnection con = super.getConnection(mfpInfo);
		if (con == null) {
			resultCode = -3;
		} else {
			byte[] requestBytes = request.buildRequest();
			if (requestBytes == null) {
				resultCode = -1;
			} else {
				TcpHelper.Packet packet = null;
				try {
					super.writeBytes(con.socket, requestBytes);
					packet = super.readResponse(con.socket);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (packet == null) {
					resultCode = -5;
				} else {
					if (result.parse(packet.body) == 0) {
						result.applyPermissions(perm);
					}
					// The connection goes back to cacheConnection only on this path; the -1 and -5
					// paths leave it out of the cache.
					super.cacheConnection(mfpInfo, con);
					resultCode = 0;
				}
			}
		}
		return resultCode;
	}

}
