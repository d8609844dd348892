package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

/**
 * ジョブ認証設定取得
 */
public class AuthCapabilityFunc {

    /**
     * The device's authentication mode and type, as MfpInfo.getAuthType reads them.
     */
    public static class AuthTypeIndex {
        public int authMode;
        public int authType;
    }
}
