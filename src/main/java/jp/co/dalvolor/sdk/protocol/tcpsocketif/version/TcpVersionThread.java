/*
 * Queries a device for its version over a connection obtained from getConnection. exchangeVersion
 * sends the type 0 command and reads the response into the parser's major, then sends type 1 for
 * minor. It copies both values into the caller's Version and hands the connection back through
 * cacheConnection. connect(true, ...) does this on the caller's thread and returns the code;
 * connect(false, ...) starts the thread instead, and run() reports the parsed values to callback
 * when it is non-null.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.version;

import java.io.IOException;
import java.net.Socket;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

/**
 * システムから所有機器のバージョンを取得します.
 */
public class TcpVersionThread extends TcpConnectionThread {

    private VersionCommand command;
    private VersionParser versionParser;
    private TcpVersionFunc.VersionCallback callback;

    TcpVersionThread(VersionCommand command, VersionParser versionParser) {
        this.command = command;
        this.versionParser = versionParser;
        this.callback = null;
    }

    /**
     * In the asynchronous case this returns 0 at once and versionResult is not filled; the outcome
     * reaches only the callback.
     */
    public int connect(boolean isSync, Version versionResult) {
        int result = 0;
        if (isSync) {
            result = exchangeVersion(versionResult);
        } else {
            super.start();
        }
        return result;
    }

    @Override
    public void run() {
        // The Version passed here is thrown away, so values are read back from the parser; after a
        // failure the callback gets -1 for any part not parsed.
        exchangeVersion(new Version());
        if (this.callback != null) {
            Version version = this.versionParser.getVersion();
            this.callback.onVersion(version.major, version.minor);
        }
    }

    /**
     * Codes: 0 once major parsed; -1 when version is null; -3 when no connection is available; -5
     * on IOException or when major stayed -1. Minor can still be -1 with code 0, e.g. major 3 and
     * minor -1.
     */
    private int exchangeVersion(Version version) {
        int result = -5;
        if (version == null) {
            result = -1;
        } else {
            ConnectionManager.TcpConnection connection = super.getConnection(super.mfpInfo);
            if (connection == null) {
                result = -3;
            } else {
                try {
                    if (connection != null) {
                        // Both requests share one socket and run in order, so each response read
                        // is the one answering the command just sent.
                        readVersionMajor(connection.socket);
                        readVersionMinor(connection.socket);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The connection is handed back before the early return, so the failure path
                    // does not skip cacheConnection.
                    super.cacheConnection(super.mfpInfo, connection);
                    return result;
                }

                Version parseResult = this.versionParser.getVersion();
                version.major = parseResult.major;
                version.minor = parseResult.minor;
                if (version.major != -1) {
                    result = 0;
                }

                super.cacheConnection(super.mfpInfo, connection);
            }
        }
        return result;
    }

    /**
     * Returns -6 for a null socket, -5 when readResponse gives no packet, else 0 after parsing the
     * body as major.
     */
    private int readVersionMajor(Socket socket)
            throws IOException {
        int result = 0;
        if (socket == null) {
            result = -6;
        } else {
            sendCommand(socket, 0);
            TcpHelper.Packet packet = super.readResponse(socket);
            if (packet == null) {
                result = -5;
            } else {
                this.versionParser.parseResponse(packet.body, 0);
            }
        }

        return result;
    }

    /**
     * Same steps as readVersionMajor but for minor; a null socket gives -1 here rather than -6.
     */
    private int readVersionMinor(Socket socket)
            throws IOException {
        int result;
        if (socket == null) {
            result = -1;
        } else {
            sendCommand(socket, 1);
            TcpHelper.Packet packet = super.readResponse(socket);
            if (packet == null) {
                result = -5;
            } else {
                this.versionParser.parseResponse(packet.body, 1);
                result = 0;
            }
        }
        return result;
    }

    /**
     * A type with no command (null or empty bytes) writes nothing to the socket.
     */
    private void sendCommand(Socket socket, int type)
            throws IOException {
        byte[] command = this.command.getCommand(type);
        if (command != null && command.length != 0) {
            super.writeBytes(socket, command);
        }
    }
}
