package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * The device's TCP socket interface: its version and ports (-1 when not enabled).
 */
public class TcpInfo implements Serializable {
    public Version version;
    public boolean nonSslEnable;
    public boolean sslEnable;
    public int nonSslPort = -1;
    public int sslPort = -1;
}
