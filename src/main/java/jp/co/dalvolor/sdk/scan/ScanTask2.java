package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfResult;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Declares no members beyond those of TcpSocketIfResult. The constructor only logs.
 */
public class ScanTask2 extends TcpSocketIfResult {
    private static final String TAG = ScanTask2.class.getSimpleName();
       
    public ScanTask2() {
        
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
        
}
