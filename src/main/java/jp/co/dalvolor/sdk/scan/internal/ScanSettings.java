package jp.co.dalvolor.sdk.scan.internal;

import jp.co.dalvolor.sdk.scan.ScanTask;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Scan settings object used as a ScanTask; its constructor only logs, and createScanner sets its
 * context.
 */
public class ScanSettings extends ScanTask {

    private static final String TAG = ScanSettings.class.getSimpleName();

    public ScanSettings() {
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
