package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfResult;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Declares no members beyond those of TcpSocketIfResult. The constructor only logs.
 */
public class ScanResult extends TcpSocketIfResult {
    private static final String TAG = ScanResult.class.getSimpleName();
       
    public ScanResult() {
        
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
        
}
