/*
 * Thread that sends one encoded scan parameter message and reads the device's reply. execute(true)
 * does the exchange on the caller's thread and returns its status; execute(false) starts the
 * thread and returns 0 at once, and run then hands the status to the listener if one is set.
 * createWorker sets the device with setMfpInfo before execute is called.
 */
package jp.co.dalvolor.sdk.scan.tcp;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager.TcpConnection;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class SetScanParamTask extends TcpConnectionThread {
	private ScanParamEncoder encoder;
	private SetScanParamResponse resultParser;
	private ScanParameterSetter.ResultListener listener;

	SetScanParamTask(
			ScanParamEncoder Encoder, SetScanParamResponse ResultParser) {
		encoder = Encoder;
		resultParser = ResultParser;
		listener = null;
	}

	int execute(boolean synch) {
		int val = 0;
		if (synch == true) {
			val = this.sendParameters();
		} else {
			super.start();
		}
		return val;
	}

	@Override
	public void run() {
		int result = this.sendParameters();
		if ( listener != null ) {
			listener.onResult(result);
		}
	}

	private int sendParameters() {
		int result;

		// Status codes: -3 with no connection, -1 when encoding gives null, -5 when no reply
		// packet arrives (including after an IOException), otherwise the parser's 0 or -5.
		TcpConnection con = super.getConnection(mfpInfo);
		if (con == null) {
			result = -3;
		} else {
			byte[] data = encoder.createMessage();
			if (data == null) {
				result = -1;
			} else {
				TcpHelper.Packet packet = null;
				try {
					super.writeBytes(con.socket, data);
					packet = super.readResponse(con.socket);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (packet == null) {
					result = -5;
				} else {
					resultParser.parseResponse(packet.body);
					// The connection is cached only after a reply packet arrives; a failed
					// exchange leaves it uncached.
					super.cacheConnection(mfpInfo, con);
					result = resultParser.getStatus();
				}
			}
		}
		return result;
	}
}
