package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

import jp.co.dalvolor.sdk.MfpInfo;

/**
 * The device's TCP socket interface: its version and ports (-1 when not enabled).
 */
public class TcpInfo implements Serializable {
    public Version version;
    public boolean nonSslEnable;
    public boolean sslEnable;
    public int nonSslPort = MfpInfo.TCP_INVALID_PORT;
    public int sslPort = MfpInfo.TCP_INVALID_PORT;
}
