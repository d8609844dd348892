/*
 * Synchronous entry point that queries the SLP service URLs for the SSL and plain ports of one
 * device.
 */
package jp.co.dalvolor.sdk.protocol.slp.tcpport;

import jp.co.dalvolor.sdk.common.TcpInfo;

public class GetTcpPortFunc {

	public static int getTcpPort(String ip, TcpInfo tcpInfo) {
		int result = -1;
		String sslServiceUrl = "service:KMRealTWScanS0111.DALVOLOR";
		String plainServiceUrl = "service:KMRealTWScan0111.DALVOLOR";
		
		// A null ip or tcpInfo returns -1 without any lookup; otherwise the code comes from
		// queryPorts.
		if (ip != null && tcpInfo != null) {
			GetTcpPortExecute execute = new GetTcpPortExecute();
			result = execute.execute(true, ip, sslServiceUrl, plainServiceUrl, tcpInfo);
		}

		return result;
	}

	//----------------------------------------------------------
	// Callback interface
	//----------------------------------------------------------
	public interface GetTcpPortListener {
		void onResult(TcpInfo tcpInfo);
	}
}
