/*
 * Logs an operator in over OpenAPI and returns the AuthKey from the reply. getAuthKey checks its
 * inputs and builds an AppReqLogin request holding the version chosen for oap_login from the
 * ability, the header and the operator's credentials. It sends the request through an OapThread
 * speaking that same version and parses the reply with GetCustomAuthKeyResponse. Every failure
 * comes back as null, so the caller cannot tell a refused login from a failed send.
 */
package jp.co.dalvolor.sdk.protocol.openapi.auth;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapThread;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.protocol.openapi.customauthkey.GetCustomAuthKeyResponse;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.SoapBuilder;

//----------------------------------------------------------
// login with the operator's credentials (AppReqLogin) for an AuthKey
//----------------------------------------------------------
public class AuthRequest extends OapApi {

	//----------------------------------------------------------------
	// AuthRequest#getAuthKey (Synch)
	// Return values:
	//   the AuthKey; null on a parameter error (nothing is sent), a send failure, a refused
	//   login or a reply without AuthKey
	//----------------------------------------------------------------
	public static String getAuthKey(String ip, OapAbility ability, OperatorInfo operator, int timeout, int retryCount) {
		if (ip == null || !checkOapAbility(ability) || operator == null) {
			Logger.d("AuthRequest", "param Error");
			return null;
		}
		OapRequest request = new OapRequest();
		request.setTimeouts(timeout, retryCount);
		SoapBuilder builder = request.createBuilder();
		request.setVersion("oap_login", builder, ability.versionInfo.versions);
		request.setOperation(builder, "AppReqLogin");
		request.addHeader(builder, null, null);
		request.addOperator(builder, operator.userType, operator.userName, operator.userPassword, operator.accountName,
				operator.accountPassword, operator.authServer);

		// The thread speaks the version that setVersion wrote into the request; both come from the
		// ability's version list, which checkOapAbility has already found non-empty.
		OapThread thread = new OapThread(getVersion("oap_login", ability.versionInfo.versions));
		if (thread.sendRequest(ip, ability.portInfo, builder.getXml(), "AppReqLogin") != 0) {
			return null;
		}
		GetCustomAuthKeyResponse parser = new GetCustomAuthKeyResponse();
		// A nonzero parse result discards any key the reply held.
		return parser.parse(thread.getResponse()) == 0 ? parser.getAuthKey() : null;
	}
}
