/*
 * Runs the extended-format info exchange over a TCP connection, either on the caller's thread or
 * on a thread it starts itself. execute first checks the command against the version in
 * mfpInfo.tcp. fetchInto then sends the request, reads one response packet, and lets the result
 * object parse it and fill the output. In asynchronous mode, run fills a fresh object and passes
 * it to the callback, or passes null on any failure.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat.GetExtendedFormatInfoFunc.ExtendedFormatInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat.GetExtendedFormatInfoFunc.ExtendedFormatInfoCallback;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;
import jp.co.dalvolor.sdk.util.VersionChecker;

public class ExtendedFormatInfoTask extends TcpConnectionThread {
    private ExtendedFormatInfoRequest request;
    private ExtendedFormatInfoResult response;

    private ExtendedFormatInfoCallback callback;

    ExtendedFormatInfoTask(ExtendedFormatInfoRequest req, ExtendedFormatInfoResult res) {
        request = req;
        response = res;
        callback = null;
    }

    void setCallback(ExtendedFormatInfoCallback callback) {
        this.callback = callback;
    }

    //--------------------------------------------------------------------
    // Operation
    //--------------------------------------------------------------------
    int execute(boolean synch, ExtendedFormatInfo output) {
        // Returns -9 when the version check reports -1; in asynchronous mode it returns 0 before
        // the thread has done any work.
        int ret = 0;
        Version tmpVersion = new Version();
        if (VersionChecker.Checker.checkVersion("get_extended_format_info2", mfpInfo.tcp.version, tmpVersion) == -1) {
            ret = -9;
        } else if (synch) {
            ret = fetchInto(output);
        } else {
            super.start();
        }
        return ret;
    }

    @Override
    public void run() {
        ExtendedFormatInfo info = new ExtendedFormatInfo();

        if (fetchInto(info) != 0) {
            info = null;
        }

        // When no callback is set, the result is dropped.
        if (callback != null) callback.onResult(info);
    }

    /**
     * Returns 0 on success, -3 when there is no connection, -1 when no request could be built, and
     * -5 when no packet arrived or the reply could not fill output. Every path that obtained a
     * connection hands it back through cacheConnection.
     */
    private int fetchInto(ExtendedFormatInfo output) {

        int ret = 0;

        //		--- Send Request ---------------------------------------------
        TcpHelper.Packet packet = null;
        ConnectionManager.TcpConnection con = getConnection(mfpInfo);
        if (con == null) {
            ret = -3;
        } else {

            byte[] request_package = request.buildRequest();
            if (request_package == null) {
                cacheConnection(mfpInfo, con);
                ret = -1;
                return ret;
            }

            try {
                super.writeBytes(con.socket, request_package);
                packet = super.readResponse(con.socket);
            } catch (IOException e) {
                cacheConnection(mfpInfo, con);
                e.printStackTrace();
            }

            if (packet == null) {
                ret = -5;
            } else {

                //		--- Parse Answer ---------------------------------------------
                response.parseResponse(packet.body);
                ret = response.fillInfo(output);
                cacheConnection(mfpInfo, con);
            }
        }

        return ret;
    }
}
