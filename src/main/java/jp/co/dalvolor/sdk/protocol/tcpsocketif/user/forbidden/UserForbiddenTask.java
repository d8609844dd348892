/*
 * Runs the forbidden-permission exchange either on the caller's thread, filling the caller's
 * Permissions, or on its own thread, which fills a fresh object for the listener. Both paths use
 * process, which returns -3 with no connection, -1 with no request bytes, -5 when no packet was
 * read, and 0 once a packet arrived.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.user.forbidden;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager.TcpConnection;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class UserForbiddenTask extends TcpConnectionThread {

	private UserForbiddenRequest request;
	private UserForbiddenResult result;
	private UserForbiddenFunc.Callback listener;

	UserForbiddenTask(UserForbiddenRequest request, UserForbiddenResult result) {
		this.request = request;
		this.result = result;
		this.listener = null;
	}

	/**
	 * Starting the thread returns 0 at once, before any exchange has taken place.
	 */
	int execute(boolean blocking, UserForbiddenFunc.Permissions forbiddenPermissions) {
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

		UserForbiddenFunc.Permissions perm = new UserForbiddenFunc.Permissions();

		// Any non-zero code turns the result into null, so the listener receives either decoded
		// flags or null.
		if (process(perm) != 0) {
			perm = null;
		}

		if (listener != null) {
			listener.onResult(perm);
		}
	}

	private int process(UserForbiddenFunc.Permissions forbiddenPermissions) {
		int resultCode;
		UserForbiddenFunc.Permissions perm = forbiddenPermissions;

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
					// Only here is the connection handed back to cacheConnection; the -1 and -5
					// paths do not return it.
					super.cacheConnection(mfpInfo, con);
					resultCode = 0;
				}
			}
		}
		return resultCode;
	}

}
