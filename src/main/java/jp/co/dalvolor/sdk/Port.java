package jp.co.dalvolor.sdk;

import java.io.Serializable;

/**
 * A protocol's SSL and non-SSL ports; -1 (MfpInfo.TCP_INVALID_PORT) until known.
 */
public class Port implements Serializable {
    public int ssl = MfpInfo.TCP_INVALID_PORT;
    public int nonSsl = MfpInfo.TCP_INVALID_PORT;
    public boolean sslEnable;
    public boolean nonSslEnable;
}
