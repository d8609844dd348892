/*
 * Provides static entry points that start a scan without waiting for it. startScanJob answers -1
 * for a job with no jobParam. Otherwise it casts jobParam to MfpScanParam and goes through
 * startScan, which hands off to ScanManager.startScanAsync and returns its code.
 */
package jp.co.dalvolor.sdk.scan;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.scan.internal.ScanFileHolder;
import jp.co.dalvolor.sdk.scan.internal.ScanManager;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanFacade {
    private static final String TAG = ScanFacade.class.getSimpleName();

    public static int startScanJob(Context context, MfpJob mfpJob, ScanCallback callback) {
        Logger.enter(TAG);

        ScanFileHolder result = new ScanFileHolder();
        // mfpJob itself must be non-null, and a jobParam of another class throws
        // ClassCastException at the cast below.
        if (mfpJob.jobParam == null) {
            result.setResult(-1);
            Logger.error(TAG, "mfpJob.jobParam == null");
        } else {
            // ScanFileHolder is used here only to carry the return code.
            int ret = startScan(context, (MfpScanParam) mfpJob.jobParam, callback);
            result.setResult(ret);
        }

        Logger.debug(TAG, "Return:" + result.getCode());
        Logger.exit(TAG);
        return result.getCode();
    }

    public static int startScan(Context context, MfpScanParam scanParam, ScanCallback callback) {
        Logger.enter(TAG);
        ScanFileHolder result = new ScanFileHolder();

        // The code only tells whether the scan thread was started (0); the scan's own result
        // reaches callback later.
        result = ScanManager.startScanAsync(context, scanParam, callback);

        Logger.debug(TAG, "Return:" + result.getCode());
        Logger.exit(TAG);
        return result.getCode();
    }
}
