/*
 * Public entry points for a device-status inquiry, either synchronously into a caller's
 * DeviceStatus or asynchronously through a callback. createTask first picks the request mode from
 * the device type and version, then wires a request, a result and a task together for that single
 * call.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquiry;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.MfpProfileRegistry;
import jp.co.dalvolor.sdk.util.VersionChecker;

public class InquireDeviceStatusFunc extends BaseTcpSocketFunc {

    public static interface DeviceStatusCallback {
        void onResult(DeviceStatus status);
    }

    //	---------------------------------------------------------------
    //	Wrapper to Public Function
    public static int inquire(MfpInfo mfpInfo, DeviceStatus output) {
        int ret = 0;

        if (output == null || BaseTcpSocketFunc.isValidMfpInfo(mfpInfo) == false) {
            Logger.d("InquireDeviceStatusFunc", "param Error");
            return -1;
        }

        ret = createTask(mfpInfo).execute(true, output);
        return ret;
    }

    /**
     * Asynchronous inquiry: returns -1 without a callback or valid device, else 0 at once; the
     * status (null on failure) arrives only through the callback.
     */
    public static int inquireDeviceStatus(MfpInfo mfpInfo, DeviceStatusCallback callback) {
        if (callback == null || BaseTcpSocketFunc.isValidMfpInfo(mfpInfo) == false) {
            Logger.d("InquireDeviceStatusFunc", "param Error");
            return -1;
        }

        InquireDeviceStatusTask task = createTask(mfpInfo);
        task.setCallback(callback);
        return task.execute(false, null);
    }

    //	---------------------------------------------------------------
    private static InquireDeviceStatusTask createTask(MfpInfo mfp) {

        // mfp must already be validated, because resolving the mode reads its productId and
        // tcp.version.
        int mode = resolveDeviceStatusMode(mfp);
        InquireDeviceStatusRequest req = new InquireDeviceStatusRequest();
        req.setMode(mode);
        InquireDeviceStatusResult res = new InquireDeviceStatusResult();

        InquireDeviceStatusTask task = new InquireDeviceStatusTask(req, res);
        task.setMfpInfo(mfp);

        return task;
    }

    /**
     * Returns mode 1 only when the registry reports device type 2 and the version check returns
     * exactly 0; any other type or result, including -1, falls back to mode 0.
     */
    private static int resolveDeviceStatusMode(MfpInfo info) {
        if (MfpProfileRegistry.getDeviceType(info.productId) == 2
                && checkVersion(info, "inquire_device_status2") == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private static int checkVersion(MfpInfo info, String command) {
        Version target = new Version();
        return VersionChecker.Checker.checkVersion(command, info.tcp.version, target);
    }
}
