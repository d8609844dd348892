/*
 * Sends the AppReqLogin SOAP request built by a GetCustomAuthKeyRequest and pulls the AuthKey out
 * with a GetCustomAuthKeyResponse. In blocking mode execute hands the key straight back. Otherwise
 * execute starts the thread, and run passes the key, or null, to the callback if one is set. Both
 * paths share doFetchAuthKey, which returns null when building, sending or parsing fails.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customauthkey;

import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapThread;
import jp.co.dalvolor.sdk.protocol.openapi.callback.authkey.AuthKeyCallback;
import jp.co.dalvolor.sdk.util.Logger;

public class GetCustomAuthKeyExecute extends OapThread {
	GetCustomAuthKeyRequest request;
	GetCustomAuthKeyResponse parser;
	AuthKeyCallback callback = null;
	
	GetCustomAuthKeyExecute(GetCustomAuthKeyRequest request, GetCustomAuthKeyResponse parser, Version apiVersion) {
		super(apiVersion);
		this.request = request;
		this.parser = parser;
	}

	/**
	 * Returns null whenever blocking is false, because the key then arrives only through run.
	 */
	String execute(boolean blocking) {		
		String authkey = null;
		if(blocking) {
			authkey = doFetchAuthKey();
		} else {
			start();
		}
		return authkey;
	}

	@Override
	public void run() {
		String authKey = doFetchAuthKey();
		if(callback != null) {
			callback.onAuthKey(authKey);
		}
	}

	private String doFetchAuthKey() {
		String authkey = null;
		String sendXML = request.buildSoapMessage();
		if(sendXML != null) {
			OapAbility oapAbility = request.getOapAbility();
			// Zero means the send succeeded; any other code leaves authkey null and skips reading
			// the response.
			int responseCode = super.sendRequest(request.getIpAddress(), oapAbility.portInfo, sendXML, "AppReqLogin");
			if(responseCode == 0) {
				String response = super.getResponse();
                // The response carries the AuthKey, so its content is not logged
                Logger.d("GetCustomAuthKeyExecute","Receive Soap Message");
				responseCode = parser.parse(response);
				if (responseCode == 0) {
					authkey = parser.getAuthKey();
				}
			}
		}
		return authkey;
	}
}
