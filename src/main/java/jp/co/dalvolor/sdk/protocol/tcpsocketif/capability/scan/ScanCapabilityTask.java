/*
 * Runs the scan capability query over a cached TCP connection, either in the caller's thread or on
 * its own thread. fetchCapability obtains a connection, sends the bytes from
 * ScanCapabilityRequest, and reads one reply. ScanCapabilityResult then parses the reply and fills
 * the given ScanCapability, and the connection goes back to the cache after use.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan.ScanCapabilityFunc.ScanCapability;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan.ScanCapabilityFunc.ScanCapabilityCallback;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

// スキャン設定情報取得タスククラス（TCP Socket I/F プロトコル）
public class ScanCapabilityTask extends TcpConnectionThread {

    private ScanCapabilityRequest request;
    private ScanCapabilityResult result;
    private ScanCapabilityCallback callback;

    ScanCapabilityTask(ScanCapabilityRequest request, ScanCapabilityResult result) {
        this.request = request;
        this.result = result;
        this.callback = null;
    }

    void setCallback(ScanCapabilityCallback callback) {
        this.callback = callback;
    }

    /**
     * In async mode out is ignored and 0 is returned once the thread starts.
     */
    int fetch(boolean sync, ScanCapability out) {
        int ret = 0;
        if (sync) {
            ret = fetchCapability(out);
        } else {
            super.start();
        }
        return ret;
    }

    @Override
    public void run() {
        // The callback receives null on any nonzero code.
        ScanCapability out = new ScanCapability();
        int ret = fetchCapability(out);
        if (ret != 0) {
            out = null;
        }
        if (callback != null) {
            callback.onResult(out);
        }
    }

    private int fetchCapability(ScanCapability out) {
        ConnectionManager.TcpConnection conn = getConnection(super.mfpInfo);
        if (conn == null) {
            // Returns -3 when no connection is available, -1 when no request can be built and -5
            // when no reply arrives; otherwise it returns the result's fill code.
            return -3;
        }

        byte[] data = request.buildRequest();
        if (data == null) {
            super.cacheConnection(super.mfpInfo, conn);
            return -1;
        }

        TcpHelper.Packet packet = null;
        try {
            super.writeBytes(conn.socket, data);
            packet = super.readResponse(conn.socket);
        } catch (IOException e) {
            // An I/O failure leaves packet null, so the check below returns -5.
            super.cacheConnection(super.mfpInfo, conn);
            e.printStackTrace();
        }

        if (packet == null) {
            super.cacheConnection(super.mfpInfo, conn);
            return -5;
        }

        result.parseResponse(packet.body);
        // Parsing must come first, because the fill step reads what parseResponse stored.
        int error = result.fillCapability(out);

        super.cacheConnection(super.mfpInfo, conn);
        return error;
    }

}
