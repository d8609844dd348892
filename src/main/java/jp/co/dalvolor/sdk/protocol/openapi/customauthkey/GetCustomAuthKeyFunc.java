/*
 * Fetches an AuthKey for a customized login synchronously. It checks its inputs, builds a request,
 * a parser and an Execute for the oap_login API version, and runs the Execute in blocking mode. It
 * returns null for rejected input or for any step that fails.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customauthkey;

import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.util.Logger;

public class GetCustomAuthKeyFunc extends OapApi {
	// 独自認証IDによるAuthKey取得本体
	public static String getCustomAuthKey2(String ipAddr, 
			OapAbility ability, CustomizedLoginInfo loginInfo, int mfpLoginType,int authType) {
        Logger.d("GetCustomAuthKeyFunc","getCustomAuthKey(Synch)");

        String authKey;

        // The ability is checked here before buildExecute reads ability.versionInfo, so a null
        // address, a rejected ability or null login info skips the network call entirely.
        if (ipAddr == null || !checkOapAbility(ability) || loginInfo == null) {
            Logger.d("GetCustomAuthKeyFunc","param Error");
            authKey = null;
        }
        else {
            GetCustomAuthKeyExecute execute = buildExecute(ipAddr, ability, loginInfo, mfpLoginType, authType);
            authKey = execute.execute(true);
        }
        return authKey;
	}

    private static GetCustomAuthKeyExecute buildExecute(String ipAddr,
                                                        OapAbility ability,
                                                        CustomizedLoginInfo loginInfo, int mfpLoginType, int authType) {
        GetCustomAuthKeyRequest request = new GetCustomAuthKeyRequest(ipAddr, ability);
        GetCustomAuthKeyResponse parser = new GetCustomAuthKeyResponse();
        Version apiVersion = OapApi.getVersion("oap_login", ability.versionInfo.versions);
        // Login info must be on the request before it runs, because buildSoapMessage reads
        // loginInfo to build the body.
        request.setLoginInfo(loginInfo);
        request.setLoginType(mfpLoginType, authType);
        return new GetCustomAuthKeyExecute(request, parser, apiVersion);
    }
}
