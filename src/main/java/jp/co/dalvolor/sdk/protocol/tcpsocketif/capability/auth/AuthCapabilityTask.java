/*
 * Runs the authentication settings query, either in the caller's thread or on its own thread. For
 * device type 1 in the profile registry, it first asks the device through OapAuthCapabilityFunc. A
 * failure of that probe ends the fetch, and a probe result code of 3 is returned without any TCP
 * exchange. Otherwise it sends the bytes built by AuthCapabilityRequest, lets AuthCapabilityResult
 * parse the reply and fill the AuthTypeIndex, and passes every outcome through mapResult so that a
 * successful probe can stand in for a failed TCP exchange.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.openapi.authcapability.OapAuthCapability;
import jp.co.dalvolor.sdk.protocol.openapi.authcapability.OapAuthCapabilityFunc;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc.AuthCapabilityListener;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.auth.AuthCapabilityFunc.AuthTypeIndex;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;
import jp.co.dalvolor.sdk.util.TcpHelper;

// ジョブ認証設定取得タスク（TCP Socket I/F プロトコル）
public class AuthCapabilityTask extends TcpConnectionThread {

    private AuthCapabilityRequest request;
    /**
     * Optional; without it the asynchronous result is dropped.
     */
    private AuthCapabilityListener listener;
    private AuthCapabilityResult result;

    AuthCapabilityTask(AuthCapabilityRequest req, AuthCapabilityResult res) {
        this.request = req;
        this.result = res;
        this.listener = null;
    }

    void setListener(AuthCapabilityListener listener) {
        this.listener = listener;
    }

    /**
     * In sync mode it returns the fetch code and fills authInfo, giving it a non-null entries list
     * on success. In async mode authInfo is ignored, 0 is returned once the thread starts, and the
     * result arrives through the listener.
     */
    int fetch(boolean sync, AuthTypeIndex authInfo) {
        int ret = 0;
        if (sync) {
            ret = fetchCapability(authInfo);
            if (ret == 0) {
                if (authInfo.entries == null) {
                    authInfo.entries = new ArrayList<>();
                }
            }
        } else {
            super.start();
        }
        return ret;
    }

    @Override
    public void run() {
        // Uses a fresh object on each run; the listener receives null on any failure, otherwise an
        // object whose entries list is non-null.
        AuthTypeIndex authInfo = new AuthTypeIndex();
        int ret;
        ret = fetchCapability(authInfo);
        if (ret != 0) {
            authInfo = null;
        } else {
            if (authInfo.entries == null) {
                authInfo.entries = new ArrayList<>();
            }
        }

        if (this.listener != null) {
            listener.onResult(authInfo);
        }

    }

    // ---- Private Methods For TcpSocketIF Protocol

    private int requestCapability(AuthTypeIndex info)
    {
        OapAuthCapability capaVal = new OapAuthCapability();

        int ret = OapAuthCapabilityFunc.getAuthCapability(super.mfpInfo, 0, 0, capaVal);

        if (ret == 0)
        {
            // Copies only on success, so a failed probe leaves info as it was constructed.
            capaVal.copyTo(info);
        }

        return ret;
    }

    /**
     * If a probe exists, any TCP error is dropped. The probe's values then overwrite what the TCP
     * parse wrote, and auth mode 4 is stored as 6. Without a probe, a nonzero error is returned
     * unchanged. With error 0, authInfo keeps the TCP result.
     */
    private int mapResult(int error, AuthTypeIndex probe, AuthTypeIndex authInfo)
    {
        // Example: error -5 with a probe returns 0 and the probe's values; the same error without
        // a probe returns -5.
        int ret = 0;
        if (error != 0)
        {
            // When Probe is valid, ignoring errors
            if (probe == null) {
                ret = error;
            }
        }
        if (ret == 0)
        {
            if (error != 0)
            {
                probe.copyTo(authInfo);

                if(authInfo.authMode == 4) {
                    authInfo.authMode = 6;
                }
            }
        }

        return ret;
    }

    private int fetchCapability(AuthTypeIndex authInfo) {
        AuthTypeIndex probe = null;

        // Only device type 1 gets the probe; for other types probe stays null and mapResult
        // returns errors unchanged.
        if (MfpProfileRegistry.getDeviceType(super.mfpInfo.productId) == 1)
        {
            probe = new AuthTypeIndex();
            int ret = requestCapability(probe);
            if (ret != 0)
            {
                return ret;
            }

            // A result code of 3 ends the fetch here, with the probe's values and the probe's zero
            // return code.
            if(probe.resultCode == 3)
            {
                probe.copyTo(authInfo);
                return ret;
            }
        }

        ConnectionManager.TcpConnection conn = super.getConnection(super.mfpInfo);
        if (conn == null) {
            // The codes are -3 for no connection, -1 for no request bytes and -5 for no reply;
            // each one still goes through mapResult.
            return mapResult(-3, probe, authInfo);
        }

        TcpHelper.Packet packet = null;
        byte[] data = request.buildRequest();
        if (data == null) {
            // The connection is returned to the cache on every path after it was obtained.
            super.cacheConnection(super.mfpInfo, conn);
            return mapResult(-1, probe, authInfo);
        }

        try {
            super.writeBytes(conn.socket, data);
            packet = super.readResponse(conn.socket);
        } catch (IOException e) {
            // An I/O failure leaves packet null and is handled below as a missing reply.
            e.printStackTrace();
        }

        if (packet == null) {
            super.cacheConnection(super.mfpInfo, conn);
            return mapResult(-5, probe, authInfo);
        }
        result.parseResponse(packet.body);
        // fillResult writes into authInfo directly; if it fails and a probe exists, mapResult
        // overwrites those partial values with the probe's.
        int error = result.fillResult(authInfo);
        super.cacheConnection(super.mfpInfo, conn);

        return mapResult(error, probe, authInfo);
    }

}
