package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;

/**
 * ジョブ認証設定取得
 */
public class AuthCapabilityFunc extends BaseTcpSocketFunc {

    /**
     * One authentication entry of the reply; its name keeps the NUL padding of the 33-byte field.
     */
    public static class AuthEntry {
        public int length;
        public String name;
        public int value;
        public boolean sizeMatches;
    }

    /**
     * The device's authentication mode and type, as MfpInfo.getAuthType reads them, with the rest
     * of the auth capability reply.
     */
    public static class AuthTypeIndex {
        public int resultCode;
        public int entryCount;
        public int entryLength;
        public ArrayList<AuthEntry> entries;
        public int authMode;
        public int authType;
        public int setting3;
        public int optionFlag;

        public void copyTo(AuthTypeIndex dst) {
            dst.resultCode = resultCode;
            dst.entryCount = entryCount;
            dst.entryLength = entryLength;
            dst.entries = entries;
            dst.authMode = authMode;
            dst.authType = authType;
            dst.setting3 = setting3;
            dst.optionFlag = optionFlag;
        }
    }

    public interface AuthCapabilityListener {
        void onResult(AuthTypeIndex authTypeIndex);
    }
}
