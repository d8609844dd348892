/*
 * Runs one device-info-detail SOAP request and fills a TcpInfo with the device's TCP socket
 * settings. execute either runs requestTcpInfo on the caller's thread and returns its code, or
 * starts this thread so that run does the same work and hands the result to the listener.
 */
package jp.co.dalvolor.sdk.protocol.openapi.tcpinfo;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapThread;
import jp.co.dalvolor.sdk.util.Logger;

//----------------------------------------------------------
// GetTcpInfo execute class
//----------------------------------------------------------
public class GetTcpInfoExecute extends OapThread {

	private GetTcpInfoFunc.GetTcpInfoListener listener = null;
	private GetTcpInfoRequest request;
	private GetTcpInfoResult response;

	GetTcpInfoExecute(GetTcpInfoRequest request, GetTcpInfoResult response, Version version) {
		super(version);
		this.request = request;
		this.response = response;
	}

	//----------------------------------------------------------------
	// GetTcpInfoExecute#execute
	// Parameter:
	//   isSync: Sync or Async
	//   tcpInfo: TcpInfo obtained as a result
	// Return values:
	//   Async: 0
	//   Sync:
	//       0: TcpInfo success
	//       -1: request could not be built
	//       -3: communication failed
	//       other: error code from parsing the response
	//----------------------------------------------------------------
	int execute(boolean isSync, TcpInfo tcpInfo) {
		int result = 0;

		if (isSync) {
			result = requestTcpInfo(tcpInfo);
		} else {
			// The asynchronous path returns 0 at once, and the outcome reaches only the listener,
			// through run on the new thread.
			super.start();
		}

		return result;
	}

	@Override
	public void run() {

		TcpInfo tcpInfo = new TcpInfo();
		int result = requestTcpInfo(tcpInfo);

		//report null if an error occurs
		if (result != 0) {
			// Any nonzero code is reported as null, including a parse error after some fields were
			// filled, so a listener never sees partial data.
			tcpInfo = null;
		}

		if (listener != null) {
			listener.onResult(tcpInfo);
		}
	}

	private int requestTcpInfo(TcpInfo tcpInfo) {
		int result;

		String request = this.request.buildRequest();
		if (request == null) {
			result = -1;
		} else {
			OapAbility ability = this.request.getOapAbility();
			result = super.sendRequest(
					this.request.getIpAddress(),
					ability.portInfo, request, "AppReqGetDeviceInfoDetail");
			if (result == 0) {
				String res = super.getResponse();
				Logger.d("GetTcpInfoExecute", "Receive Soap Message : " + res);
				// This must come before parseResponse, which returns -1 when no output object has
				// been set.
				response.setOutputObject(tcpInfo);
				result = this.response.parseResponse(res);
			} else {
				// Every send failure becomes -3, and the code from sendRequest is not passed on.
				result = -3;
			}
		}

		return result;
	}


}
