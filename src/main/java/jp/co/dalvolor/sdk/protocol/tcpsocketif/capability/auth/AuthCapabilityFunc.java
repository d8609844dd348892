package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.VersionChecker;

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

    /**
     * This returns -1 without network access when out is null or mfpInfo fails validation.
     * Otherwise the fetch runs synchronously on the caller's thread, with *s280U when the device
     * speaks get_auth_capability2, else *s270U.
     */
    public static int getAuthCapability2(MfpInfo mfpInfo, AuthTypeIndex out) {
        Logger.d("AuthCapabilityFunc", "getAuthCapability(Synch)");
        int ret = -1;

        if (out == null) {
            Logger.d("AuthCapabilityFunc", "param Error");
        } else if (BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
            boolean isV2 = VersionChecker.Checker.checkVersion("get_auth_capability2", mfpInfo.tcp.version, new Version()) == 0;
            AuthCapabilityRequest request = new AuthCapabilityRequest(isV2);
            request.prepare(mfpInfo);
            AuthCapabilityTask task = new AuthCapabilityTask(request, new AuthCapabilityResult(isV2));
            task.setMfpInfo(mfpInfo);
            ret = task.fetch(true, out);
        }
        return ret;
    }

    /**
     * Asynchronous fetch: device and listener are required, otherwise -1. It returns 0 as soon as
     * the thread starts, and the outcome (null on failure) arrives only through the listener.
     */
    public static int getAuthCapability(MfpInfo mfpInfo, AuthCapabilityListener listener) {
        Logger.d("AuthCapabilityFunc", "getAuthCapability(Asynch)");
        int ret = -1;

        if (listener != null && BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
            boolean isV2 = VersionChecker.Checker.checkVersion("get_auth_capability2", mfpInfo.tcp.version, new Version()) == 0;
            AuthCapabilityRequest request = new AuthCapabilityRequest(isV2);
            request.prepare(mfpInfo);
            AuthCapabilityTask task = new AuthCapabilityTask(request, new AuthCapabilityResult(isV2));
            task.setMfpInfo(mfpInfo);
            task.setListener(listener);
            ret = task.fetch(false, null);
        }
        return ret;
    }
}
