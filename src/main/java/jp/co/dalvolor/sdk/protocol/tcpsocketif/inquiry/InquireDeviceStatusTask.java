/*
 * Runs one device status inquiry over a TCP connection taken from the connection cache, either on
 * the caller's thread or on its own. execute(true) calls fetchInto and returns its code;
 * execute(false) starts the thread. run then fetches into a new DeviceStatus and hands it, or
 * null, to the callback. fetchInto gets a connection for mfpInfo, writes the built request, reads
 * one reply packet and parses its body into the given DeviceStatus.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

/**
 * Sends a device status inquiry and fills a DeviceStatus from the reply.
 */
public class InquireDeviceStatusTask extends TcpConnectionThread {

    /**
     * Built by InquireDeviceStatusFunc.createTask with its mode already set.
     */
    private InquireDeviceStatusRequest request;
    private InquireDeviceStatusResult response;

    /**
     * Must be set before execute(false); if it stays null, run drops the result.
     */
    private InquireDeviceStatusFunc.DeviceStatusCallback callback;

    InquireDeviceStatusTask(InquireDeviceStatusRequest req, InquireDeviceStatusResult res) {
        request = req;
        response = res;
        callback = null;
    }

    void setCallback(InquireDeviceStatusFunc.DeviceStatusCallback callback) {
        this.callback = callback;
    }

    //	---------------------------------------------------------------
    //	Operation
    int execute(boolean synch, DeviceStatus output) {
        int ret = 0;

        // output is not checked here; InquireDeviceStatusFunc.inquire rejects null before calling.
        if (synch) {
            // Synchronous calls return the parse result. Asynchronous calls return 0 and report
            // through the callback.
            ret = fetchInto(output);
        } else {
            // A Thread can start only once, and InquireDeviceStatusFunc creates a new task for
            // each call.
            super.start();
        }

        return ret;
    }

    //	---------------------------------------------------------------
    //	Thread
    @Override
    public void run() {
        DeviceStatus status = new DeviceStatus();

        // On any nonzero result the callback receives null.
        if (fetchInto(status) != 0) {
            status = null;
        }

        // The callback runs on this task's thread, not on the caller's.
        if (callback != null) callback.onResult(status);
    }

    //	---------------------------------------------------------------
    //	Request
    private int fetchInto(DeviceStatus output) {
        int ret = 0;

//		---Connect----------------------------------------------------
        ConnectionManager.TcpConnection con = getConnection(mfpInfo);
        if (con == null) {
            // No connection was taken, so there is nothing to return to the cache.
            ret = -3;
        } else {

            //		-- Request inquiry Status -----------------------------------
            byte[] request_package = request.buildRequest();
            if (request_package == null) {
                // Once a connection is obtained, every path hands it back through cacheConnection.
                cacheConnection(mfpInfo, con);
                return -1;
            }

            TcpHelper.Packet packet = null;

            try {
                super.writeBytes(con.socket, request_package);
                packet = super.readResponse(con.socket);
            } catch (IOException e1) {
                // An IOException leaves packet null, so it is reported as -5, like a missing
                // reply.
                e1.printStackTrace();
            }

            if (packet == null) {
                cacheConnection(mfpInfo, con);
                ret = -5;
            } else {

                //		-- Retrieve ADF  Status -----------------------------
                response.setStatus(output);
                ret = response.parseResponse(packet.body);
                cacheConnection(mfpInfo, con);
            }
        }
        return ret;
    }
}
