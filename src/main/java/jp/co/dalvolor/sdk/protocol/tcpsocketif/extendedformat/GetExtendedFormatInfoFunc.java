/*
 * Public entry points for reading a device's extended-format info, either synchronously into a
 * caller's object or asynchronously through a callback. Each call validates its arguments and
 * builds a fresh request, result and task through createTask. The task's execute then does the
 * version check and the exchange, so no parse state is shared between calls.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.extendedformat;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Public entry points, synchronous and asynchronous.
 */
public class GetExtendedFormatInfoFunc extends BaseTcpSocketFunc {
    private static String LOG_TAG = "GetExtendedFormatInfoFunc";

    /**
     * fillInfo fills this object; formatList stays null until a fillInfo call gets past its size
     * check and creates it.
     */
    public static class ExtendedFormatInfo {
        public int mode = 0;
        public int width = 0;
        public int height = 0;
        public int depth = 0;
        public ArrayList<Integer> formatList;
    }

    public static interface ExtendedFormatInfoCallback {
        void onResult(ExtendedFormatInfo info);
    }

    /**
     * Returns -1 for a null output or invalid device info; otherwise it returns the task's code:
     * 0, -9 for an unsupported version, or a fetch error.
     */
    public static int getExtendedFormatInfo2(MfpInfo mfpInfo, ExtendedFormatInfo output) {

        int ret = 0;
        Logger.d(LOG_TAG, "getExtendedFormatInfo(Synch)");

        if (output == null) {
            Logger.d(LOG_TAG, "param Error");
            ret = -1;
        } else if (BaseTcpSocketFunc.isValidMfpInfo(mfpInfo) == false) {
            ret = -1;
        } else {
            ret = createTask(mfpInfo).execute(true, output);
        }
        return ret;
    }

    /**
     * Asynchronous request: device and callback are required, otherwise -1. It returns 0 as soon
     * as the thread starts (-9 for an unsupported device version), and the info (null on failure)
     * arrives only through the callback.
     */
    public static int getExtendedFormatInfo(MfpInfo mfpInfo, ExtendedFormatInfoCallback callback) {
        Logger.d(LOG_TAG, "getExtendedFormatInfo(Asynch)");
        int ret = -1;
        if (callback != null && BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
            ExtendedFormatInfoTask task = createTask(mfpInfo);
            task.setCallback(callback);
            ret = task.execute(false, null);
        }
        return ret;
    }

    private static ExtendedFormatInfoTask createTask(MfpInfo mfp) {
        ExtendedFormatInfoRequest req = new ExtendedFormatInfoRequest();
        ExtendedFormatInfoResult res = new ExtendedFormatInfoResult();
        ExtendedFormatInfoTask task = new ExtendedFormatInfoTask(req, res);
        task.setMfpInfo(mfp);
        return task;
    }

}
