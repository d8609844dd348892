package jp.co.dalvolor.sdk.protocol.openapi.commonstruct;

import jp.co.dalvolor.sdk.util.Logger;

public class OperatorInfo {
    private static final String TAG = OperatorInfo.class.getSimpleName();

    // 属性
    public String userName;
    public String password;
    public String domain;
    public String operatorType;
    public String language;
    public boolean enabled;
    public int timeout;
    public String token;

    // コンストラクタ
    public OperatorInfo(String userNameParam, String passwordParam, String domainParam, String operatorTypeParam, String languageParam,
                        boolean enabledParam, int timeoutParam, String tokenParam) {
        Logger.enter(TAG);
        userName = userNameParam;
        password = passwordParam;
        domain = domainParam;
        operatorType = operatorTypeParam;
        language = languageParam;
        enabled = enabledParam;
        timeout = timeoutParam;
        token = tokenParam;
        Logger.exit(TAG);
    }

    // コンストラクタ
    public OperatorInfo() {
        // The default instance uses empty strings rather than null for text, is disabled, and has
        // timeout -1 rather than 0.
        this("", "", "", "", "", false, -1, "");
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
