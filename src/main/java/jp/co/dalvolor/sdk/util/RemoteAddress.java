package jp.co.dalvolor.sdk.util;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import jp.co.dalvolor.sdk.MfpInfo;

/**
 * A device address resolved once, with its port and, for the TCP socket interface (kind 1), its
 * SSL and non-SSL ports.
 */
public class RemoteAddress implements Serializable {
    /** Kind of connection: the TCP socket interface. */
    private static final int KIND_TCP = 1;

    private final InetAddress address;
    private final int port;
    private int tcpNonSslPort = MfpInfo.TCP_INVALID_PORT;
    private int tcpSslPort = MfpInfo.TCP_INVALID_PORT;

    public RemoteAddress(String host, int port) throws UnknownHostException {
        this.address = InetAddress.getByName(host);
        this.port = port;
    }

    public void setTcpPort(int nonSslPort, int sslPort) {
        this.tcpNonSslPort = nonSslPort;
        this.tcpSslPort = sslPort;
    }

    public InetSocketAddress getSocketAddress(int kind, boolean ssl) {
        int p = port;
        if (kind == KIND_TCP) {
            int tcpPort = ssl ? tcpSslPort : tcpNonSslPort;
            if (tcpPort >= 0) {
                p = tcpPort;
            }
        }
        return new InetSocketAddress(address, p);
    }
}
