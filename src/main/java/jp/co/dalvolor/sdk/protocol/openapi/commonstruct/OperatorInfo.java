/*
 * Carries an operator's user and account credentials, enabled flag, auth server number and token
 * as public fields, all set at once by the full constructor.
 */
package jp.co.dalvolor.sdk.protocol.openapi.commonstruct;

import jp.co.dalvolor.sdk.util.Logger;

public class OperatorInfo {
    private static final String TAG = OperatorInfo.class.getSimpleName();

    // 属性
    public String userType;
    public String userName;
    public String userPassword;
    public String accountName;
    public String accountPassword;
    public boolean enabled;
    public int authServer;
    public String token;

    // コンストラクタ
    public OperatorInfo(String userTypeParam, String userNameParam, String userPasswordParam, String accountNameParam, String accountPasswordParam,
                        boolean enabledParam, int authServerParam, String tokenParam) {
        // Strings are stored as given, so null arguments stay null; only the no-argument
        // constructor puts empty strings in their place.
        Logger.enter(TAG);
        userType = userTypeParam;
        userName = userNameParam;
        userPassword = userPasswordParam;
        accountName = accountNameParam;
        accountPassword = accountPasswordParam;
        enabled = enabledParam;
        authServer = authServerParam;
        token = tokenParam;
        Logger.exit(TAG);
    }

    // コンストラクタ
    public OperatorInfo() {
        // The default instance uses empty strings rather than null for text, is disabled, and has
        // authServer -1 rather than 0.
        this("", "", "", "", "", false, -1, "");
        // These are logged after the eight-argument constructor's own enter and exit, because
        // this(...) must come first.
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
