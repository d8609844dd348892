/*
 * Runs one scan on its own thread through ScanManager.startScanSync and passes the result code to
 * callback. The state field lets exactly one of run() and cancel() move it away from 0, so a
 * cancel that wins stops the scan from starting.
 */
package jp.co.dalvolor.sdk.scan;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.scan.internal.ScanFileHolder;
import jp.co.dalvolor.sdk.scan.internal.ScanManager;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanThread extends Thread {
    private static final String TAG = ScanThread.class.getSimpleName();
    private MfpScanParam param = null;
    private ScanCallback callback = null;
    // 0: waiting, 1: running, 2: finished, 3: canceled; cancel() and run() leave 0 atomically
    private final AtomicInteger state = new AtomicInteger(0);
    private Context context = null;
    
    public ScanThread(Context context, MfpScanParam mfpScanParam, ScanCallback scanCallback) {
        Logger.enter(TAG);

        this.param = mfpScanParam;
        this.callback = scanCallback;
        this.state.set(0);
        this.context = context;

        Logger.exit(TAG);
    }
    
    @Override
    public void run() {
        Logger.enter(TAG);

        // The thread was built without a Runnable target, so Thread.run() here does nothing.
        super.run();

        // If cancel() lands between this check and the compareAndSet below, the compareAndSet
        // fails and the thread exits without scanning.
        if (state.get() == 3) {
            Logger.info(TAG, "request:cancel");
        } else if (state.compareAndSet(0, 1)) {
            Logger.info(TAG, "request:start");
            ScanFileHolder result = ScanManager.startScanSync(this.context, this.param);
            if (this.callback != null) {
                // The result may be -6 when another synchronous scan is already current in
                // ScanManager.
                this.callback.onResult(result.getCode());
            }
            // State goes to 2 only after the callback returns; from the moment run() claims state
            // 1, cancel() returns false.
            state.set(2);
        }

        Logger.exit(TAG);
    }
    
    /**
     * Returns true only when the state was still 0; the thread still runs afterwards but skips the
     * scan.
     */
    public boolean cancel() {
        Logger.enter(TAG);

        boolean result = false;
        if (state.compareAndSet(0, 3)) {
            result = true;
        }

        Logger.exit(TAG);
        return result;
    }
}
