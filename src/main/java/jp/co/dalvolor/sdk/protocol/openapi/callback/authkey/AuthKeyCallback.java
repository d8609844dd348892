package jp.co.dalvolor.sdk.protocol.openapi.callback.authkey;

//----------------------------------------------------------
// Callback interface of an AuthKey fetch
//----------------------------------------------------------
public interface AuthKeyCallback {
	void onAuthKey(String authKey);
}
