/*
 * Keeps one process-wide record of open sockets to devices, keyed by host address, for TCP
 * connections (plain or SSL) and raw-port connections. connectTcp and connectRaw open a socket
 * from the data in an MfpInfo and store it under mfp.ipAddr, replacing any entry already held for
 * that host. getTcpConnection and getRawSocket hand stored entries back, and they drop entries
 * whose socket reports that it is not connected. The close methods remove the map entry before
 * they close the socket. All callers share the same three maps through getInstance.
 */
package jp.co.dalvolor.sdk.common;

import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.ProtocolVersion;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.RemoteAddress;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class ConnectionManager {
    private static String tag = "ConnectionManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConnectionManager instance = null;

    // Array of the TcpConnection. These elements don't duplicate.
    private HashMap<String, TcpConnection> tcpConnections = new HashMap<>();

    // Array of the HostName. These elements don't duplicate.
    private HashMap<String, String> hostNames = new HashMap<>();

    // Array of the RawPort connection. These elements don't duplicate.
    private HashMap<String, RawSocket> rawSockets = new HashMap<>();

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    private ConnectionManager() {}

    /**
     * The ssl flag records which of the device's two TCP ports the socket was opened on.
     */
    public static class TcpConnection {
        public boolean ssl = false;
        public Socket socket = null;
    }
    /**
     * port stays -1 until connectRaw assigns the port number it is trying.
     */
    public static class RawSocket {
        public Socket socket = null;
        public int port = -1;
    }

    /**
     * Returns null for a null host or a host with no entry; a stored entry whose socket reports
     * not connected is closed and removed, and null is returned instead.
     */
    public TcpConnection getTcpConnection(String host) {
        TcpConnection tcpConnection = null;

        if (host != null) {
            if (tcpConnections.containsKey(host)) {
                tcpConnection = tcpConnections.get(host);
                if ((tcpConnection != null) && tcpConnection.socket.isConnected() == false) {
                    closeTcpConnection(host, tcpConnection);
                    tcpConnection = null;
                }
            }
        }

        return tcpConnection;
    }

    /**
     * Returns the raw socket stored for the host, or null when the host is null or has no entry.
     */
    public RawSocket getRawSocket(String host) {
        RawSocket rawSocket = null;

        if (host != null) {
            if (rawSockets.containsKey(host)) {
                rawSocket = rawSockets.get(host);
                if ((rawSocket != null) && rawSocket.socket.isConnected() == false) {
                    closeRawSocket(host, null);
                    rawSocket = null;
                }
            }
        }

        return rawSocket;
    }

    /**
     * Close the TCPConnection.
     * @param host Host address.
     */
    public void closeTcpConnection(String host, TcpConnection tcpConnection) {
        // To avoid multiple close
        if (tcpConnection != null && tcpConnections.containsKey(host)) {

            // The map entry is found by host alone, so whatever connection is passed in, the
            // host's entry is removed; the containsKey guard makes a second call for the same host
            // do nothing.
            tcpConnections.remove(host);
            try {
                if(tcpConnection.socket != null) {
                    Logger.debug(tag, "### close Tcp socket(" + tcpConnection.socket.getInetAddress() + ")");
                } else {
                    Logger.debug(tag, "### close Tcp socket(socket is null)");
                }
                // An IOException from close is printed and not rethrown, so callers see the entry
                // removed either way.
                tcpConnection.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when rawSocket is null or the host has no entry; otherwise it removes the entry
     * and then closes the socket passed in.
     */
    public void closeRawSocket(String host, RawSocket rawSocket) {
        // To avoid multiple close
        if ((rawSocket != null) && rawSockets.containsKey(host)) {
            rawSockets.remove(host);
            try {
                rawSocket.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only change to hostNames in this class.
     */
    public void removeHostName(String host){
        if(hostNames.containsKey(host)){
            hostNames.remove(host);
        }
    }

    /**
     * Returns true only after a socket has been opened and stored; each failure path returns false
     * and leaves the map unchanged.
     */
    public boolean connectTcp(MfpInfo mfp, boolean ssl) {
        boolean ret = false;
        if (mfp != null) {
            ProtocolVersion protocolVer = mfp.tcp;
            // Example: with ssl true and port.ssl = 443, the connection targets port 443; with ssl
            // false, port.nonSsl is used.
            int port = ssl ? protocolVer.port.ssl : protocolVer.port.nonSsl;
            RemoteAddress remoteAddress;

            try {
                // Both TCP ports are handed to the RemoteAddress, and an unresolvable ipAddr ends
                // the call with false.
                remoteAddress = new RemoteAddress(mfp.ipAddr, port);
                remoteAddress.setTcpPort(protocolVer.port.nonSsl, protocolVer.port.ssl);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return false;
            }

            InetSocketAddress socketAddress =
                    remoteAddress.getSocketAddress(1, ssl);

            // For SSL, set the private hostName field of the resolved address via reflection
            if (ssl) {
                try {
                    // "anonymous" is used when the device has an empty or null host name.
                    String remoteHostName = "anonymous";
                    if (!TextUtils.isEmpty(mfp.hostName)) {
                        remoteHostName = mfp.hostName;
                    }
                    InetAddress address =  socketAddress.getAddress();
                    Class<?> cls = InetAddress.class;
                    Field field = cls.getDeclaredField("hostName");
                    field.setAccessible(true);
                    Logger.debug(tag, "hostName is " + remoteHostName);

                    // This sets the private hostName field of the resolved InetAddress through
                    // reflection; any failure is only logged, and the connection goes ahead with
                    // the address unchanged.
                    field.set(address, remoteHostName);
                } catch (Exception e) {
                    Logger.error(tag, "Acquisition of hostName field went wrong.");

                }
            }

            // The helper takes its protocol version from the MfpInfo before it connects.
            TcpHelper tcpHelper = new TcpHelper();
            tcpHelper.setVersionFrom(mfp);

            TcpConnection tcpConnection = new TcpConnection();
            try {
                // A failed connect returns false before anything is stored.
                tcpConnection.socket = tcpHelper.connect(ssl, socketAddress);
                Logger.debug(tag, "OwnPort = " + tcpConnection.socket.getLocalPort());

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // The connection is then stored under mfp.ipAddr, and any different connection already
            // held for that address is closed first.
            tcpConnection.ssl = ssl;

            // Set tcpConnection to ConnectionManager
            storeTcpConnection(mfp.ipAddr, tcpConnection);

            ret = true;
        }
        return ret;
    }

    /**
     * Connects to the first enabled raw port of the host.
     * @param mfp Combines host information.
     * @return The result code of this method.  true is connected, false is not connected.
     */
    public boolean connectRaw(MfpInfo mfp) {
        // One Socket object is shared by every port attempt, and the first enabled port that
        // connects is stored and ends the loop.
        boolean ret = false;

        if (mfp != null) {
            // A null or empty port list returns false without creating a socket.
            if (mfp.rawPortList == null || mfp.rawPortList.size() == 0) {
                return ret;
            } else {
                RawSocket rawSocket = new RawSocket();
                rawSocket.socket = new Socket();
                try {
                    for (OapRawPortInfo pt: mfp.rawPortList) {
                        if (pt.isEnabled) {
                            rawSocket.port = pt.portNo;
                            InetSocketAddress address = new InetSocketAddress(mfp.ipAddr, rawSocket.port);
                            // Each attempt waits at most 3000 ms. A timeout or refused connection
                            // throws out of the loop, so any later enabled ports are not tried and
                            // false is returned.
                            rawSocket.socket.connect(address, 3000);
                            if (rawSocket.socket.isConnected()) {
                                // Set connection to ConnectionManager
                                storeRawSocket(mfp.ipAddr, rawSocket);
                                ret = true;
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Add raw port connection.
     * @param host Connection information.　Set host address.
     * @param raw Connection information.　Set connected RawSocket object.
     */
    private void storeRawSocket(String host, RawSocket raw) {
        // A null host stores nothing. An existing entry for the host is passed to closeRawSocket
        // and removed before the new socket is put.
        if (host != null) {
            if (rawSockets.containsKey(host)) {
                closeRawSocket(host, getRawSocket(host));
                rawSockets.remove(host);
            }
            rawSockets.put(host, raw);
        }
    }

    /**
     * Add TCP connection.
     * @param host Connection information.　Set host address.
     * @param tcp Connection information.　Set connected TCPConnection object.
     */
    public void storeTcpConnection(String host, TcpConnection tcp) {
        if (host != null) {
            // Storing the same object again does not close it; a different stored connection is
            // closed and removed before the put.
            if (tcpConnections.containsKey(host) && tcpConnections.get(host) != tcp) {
                closeTcpConnection(host, getTcpConnection(host));
                tcpConnections.remove(host);
            }
            tcpConnections.put(host, tcp);
        }
    }
}
