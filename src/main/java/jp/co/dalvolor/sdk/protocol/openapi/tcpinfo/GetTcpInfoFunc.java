package jp.co.dalvolor.sdk.protocol.openapi.tcpinfo;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.TcpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.VersionChecker;

//----------------------------------------------------------
// get Tcp information function class which executes operation
//----------------------------------------------------------
public class GetTcpInfoFunc extends OapApi {

	//----------------------------------------------------------------
	// GetTcpInfoFunc#getTcpInfo2 (Synch)
	// Parameter:
	// ip: Device IP Address
	// ability: Device ability
	// operator: operator settings
	// timeouts: timeout setting
	// retryCount: retries setting
	// tcpInfo: Tcp information
	// Return values:
	// 0: success
	// -1: parameter error or ability not supported
	// other: error code of GetTcpInfoExecute#execute
	//----------------------------------------------------------------
	public static int getTcpInfo2(String ip, OapAbility ability, OperatorInfo operator, int timeouts, int retryCount, TcpInfo tcpInfo) {
		Logger.d("GetTcpInfoFunc", "getTcpInfo(Synch)");
		// A null ip, operator or tcpInfo returns -1, and so does an unsupported ability. That is
		// the same code as a request that fails to build.
		if (ip != null && operator != null && tcpInfo != null) {
			if (checkOapAbility(ability)) {
				GetTcpInfoExecute execute = createExecute(ip, ability, operator, timeouts, retryCount);
				return execute.execute(true, tcpInfo);
			}
		}

		return -1;
	}

	/**
	 * Timeouts and retries go on the request before the execute is built. The version comes from
	 * the ability's command list for oap_get_device_info_detail, which is the same command the
	 * request registers. The ability must be non-null, because its versionInfo is dereferenced.
	 */
	private static GetTcpInfoExecute createExecute(String ip, OapAbility ability, OperatorInfo operator, int timeouts, int retryCount) {
		GetTcpInfoRequest request = new GetTcpInfoRequest(ip, ability, operator);
		GetTcpInfoResult result = new GetTcpInfoResult();
		request.setTimeouts(timeouts, retryCount);

		Version version = new Version();
		VersionChecker.Checker.checkVersion("oap_get_device_info_detail",
				request.getOapAbility().versionInfo.versions, version);
		OapApi.logCommand("oap_get_device_info_detail", request.getOapAbility().versionInfo.versions);

		return new GetTcpInfoExecute(request, result, version);
	}

	//----------------------------------------------------------
	// Callback interface
	//----------------------------------------------------------
	public interface GetTcpInfoListener {
		void onResult(TcpInfo tcpInfo);
	}



}
