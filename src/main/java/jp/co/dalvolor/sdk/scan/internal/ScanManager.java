/*
 * Manages scans through static state. startScanAsync starts a ScanThread and keeps it in
 * scanThread; that thread calls startScanSync. startScanSync claims current under the class lock,
 * builds a scanner from the settings and the adapted parameters, reads its result, and clears
 * current again. cancelScan and isScanning act on the most recently started thread and the current
 * scanner.
 */
package jp.co.dalvolor.sdk.scan.internal;

import android.content.Context;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.scan.MfpScanParam;
import jp.co.dalvolor.sdk.scan.ScanOperation;
import jp.co.dalvolor.sdk.scan.ScanThread;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanManager extends ScanOperation {
    private static final String TAG = ScanManager.class.getSimpleName();
    /**
     * Only the thread from the latest startScanAsync call is kept; an earlier one still running
     * can no longer be reached by cancelScan or isScanning.
     */
    private static ScanThread scanThread = null;
    /**
     * Non-null only while a synchronous scan is in progress; volatile so cancelScan on another
     * thread sees it set and cleared.
     */
    private static volatile ScanManager current = null;

    public static ScanFileHolder startScanSync(Context context, MfpScanParam mfpScanParam) {
        Logger.enter(TAG);

        ScanFileHolder scanResult = null;
        boolean idle;
        // The check and the claim are one step, so two scan threads cannot both pass it.
        synchronized (ScanManager.class) {
            idle = current == null;
            if (idle) {
                // Built with a null callback because the result is returned here; ScanThread
                // delivers it to the caller's callback.
                current = createScanner(context, mfpScanParam, null);
            }
        }
        if (idle) {
            try {
                current.updateResult();
                // A result of another class throws ClassCastException here, which the catch below
                // turns into -6.
                scanResult = (ScanFileHolder) current.getResult();
            } catch (RuntimeException e) {
                // An exception outside the scan task's own handling still ends this scan with -6.
                scanResult = new ScanFileHolder();
                scanResult.setResult(-6);
            } finally {
                // Clearing current in finally, even after an exception, keeps later scans from
                // being refused with -6.
                current = null;
            }
        } else {
            scanResult = new ScanFileHolder();
            scanResult.setResult(-6);
        }

        Logger.exit(TAG);
        return scanResult;
    }

    /**
     * スキャンの外部操作に繋がるメソッドです.
     */
    public static ScanFileHolder startScanAsync(Context context, MfpScanParam mfpScanParam, ScanCallback scanCallback) {
        Logger.enter(TAG);

        ScanFileHolder scanResult = new ScanFileHolder();

        // Each call creates and starts a new thread and returns 0 right away; the scan code
        // arrives later through scanCallback.
        scanThread = new ScanThread(context, mfpScanParam, scanCallback);
        if (scanThread == null) {
            scanResult.setResult(-6);
            Logger.error(TAG, "mMfpScanThread == null");
        } else {
            scanThread.start();
            scanResult.setResult(0);
            Logger.info(TAG, "request:success.");
        }

        Logger.exit(TAG);
        return scanResult;
    }

    public static boolean cancelScan() {
        Logger.enter(TAG);

        boolean isCancel = false;
        if (scanThread == null) {
            isCancel = false;
        } else {
            // cancel() succeeds only before the thread has claimed its state; when a scanner is
            // current, the returned value becomes its operation's isReady() instead.
            isCancel = scanThread.cancel();
            Logger.debug(TAG, "mSel:" + current);
            if (current != null) {
                isCancel = current.getOperation().isReady();
            }
        }

        Logger.exit(TAG);
        return isCancel;
    }

    public static boolean isScanning() {
        Logger.enter(TAG);

        boolean isScanning = false;
        if (scanThread == null) {
            isScanning = false;
        } else {
            // isAlive stays true until run() returns, including for a canceled thread that is
            // still exiting.
            isScanning = scanThread.isAlive();
        }

        Logger.exit(TAG);
        return isScanning;
    }

    /**
     * The adapter wrapping the parameters is passed as the TracedObject and the settings, which
     * hold the context, as the BaseOperation.
     */
    private static ScanManager createScanner(Context context, MfpScanParam mfpScanParam, ScanCallback scanCallback) {
        Logger.enter(TAG);
        ScanSettings scanSettings = new ScanSettings();
        scanSettings.setContext(context);
        ScanParamAdapter scanParamAdapter = new ScanParamAdapter(mfpScanParam);
        ScanManager manager = new ScanManager(scanParamAdapter, scanSettings, scanCallback);
        Logger.exit(TAG);
        return manager;
    }

    /**
     * Private, so instances come only from createScanner.
     */
    private ScanManager(TracedObject traceObj, BaseOperation baseOperation, ScanCallback scanCallback) {
        super(traceObj, baseOperation, scanCallback);
        Logger.enter(TAG);
        Logger.exit(TAG);
    }

}
