/*
 * Looks up a device's SSL and plain TCP ports through SLP and records in a TcpInfo which of them
 * were found. execute runs the lookup on the caller's thread, or stores its arguments in fields
 * and starts this thread so that run repeats the lookup and reports to the listener.
 */
package jp.co.dalvolor.sdk.protocol.slp.tcpport;

import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.protocol.slp.SlpClient;
import jp.co.dalvolor.sdk.util.Logger;

public class GetTcpPortExecute extends Thread {

	private GetTcpPortFunc.GetTcpPortListener listener;
	private String address = null;
	private String sslServiceUrl = null;
	private String plainServiceUrl = null;

	@Override
	public void run() {
		TcpInfo tcpInfo = new TcpInfo();
		queryPorts(address, sslServiceUrl, plainServiceUrl, tcpInfo);

		if (listener != null) {
			// The TcpInfo is passed on whatever queryPorts returned, so a failure shows only in
			// its ports and flags.
			listener.onResult(tcpInfo);
		}
	}


	int execute(boolean isSync, String address, String sslServiceUrl, String plainServiceUrl, TcpInfo tcpInfo) {
		int result = 0;

		if (isSync) {
			result = queryPorts(address, sslServiceUrl, plainServiceUrl, tcpInfo);
		} else {
			this.address = address;
			this.sslServiceUrl = sslServiceUrl;
			this.plainServiceUrl = plainServiceUrl;
			super.start();
		}

		return result;
	}



	private int queryPorts(String address, String sslServiceUrl, String plainServiceUrl, TcpInfo tcpInfo) {

		int result = 0;

		try {
			tcpInfo.sslPort = SlpClient.getPort(address, sslServiceUrl);
			if (tcpInfo.sslPort == -1) {
				Logger.d("GetTcpPortExecute", "can not get SslPort by SLP");
				tcpInfo.sslEnable = false;
			} else {
				tcpInfo.sslEnable = true;
			}

			tcpInfo.nonSslPort = SlpClient.getPort(address, plainServiceUrl);
			if (tcpInfo.nonSslPort == -1) {
				Logger.d("GetTcpPortExecute", "can not get non-SslPort by SLP");
				tcpInfo.nonSslEnable = false;
			} else {
				tcpInfo.nonSslEnable = true;
			}
			// The result is -3 only when neither port was found, and one port is enough for 0.
			if(tcpInfo.nonSslPort == -1 && tcpInfo.sslPort == -1) {
				result = -3;
			}


		} catch (Exception e) {
			e.printStackTrace();
			// Fields set before the exception keep their values.
			result = -6;
		}

		return result;
	}
}
