package jp.co.dalvolor.sdk.protocol.tcpsocketif.io;

import jp.co.dalvolor.sdk.MfpInfo;

/**
 * Base of the TCP socket IF *Func classes: the parameter check every query makes before it
 * connects. The device info needs an address and at least one TCP port that is not -1; the TCP
 * version is not needed, since the version query is what fills it.
 */
public class BaseTcpSocketFunc {

    public static boolean isValidParam(MfpInfo info) {
        return info != null && info.ipAddr != null && info.ipAddr.length() != 0
                && info.tcp != null && info.tcp.port != null
                && (info.tcp.port.ssl != -1 || info.tcp.port.nonSsl != -1);
    }

    public static boolean isValidMfpInfo(MfpInfo info) {
        return isValidParam(info);
    }

    public static boolean isValidInfo(MfpInfo info) {
        return isValidParam(info);
    }
}
