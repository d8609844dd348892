package jp.co.dalvolor.sdk.execute.version;

import jp.co.dalvolor.sdk.common.CustomizedLoginInfo;

/**
 * What GetVersionExecute needs to reach one device: its product id and address, and the login it
 * uses there. The passwords come encrypted with their keys.
 */
public class GetVersionRequest {
    public String productId;
    public String ipAddr;
    public int authType;
    public String userId;
    public String pass;
    public String passKey;
    public String accountId;
    public String accountPass;
    public String accountPassKey;
    public int extServerIndex;
    public CustomizedLoginInfo customizedLogin;
}
