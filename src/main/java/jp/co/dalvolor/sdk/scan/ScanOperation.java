/*
 * Session type for scanning: its protected constructor passes the trace object, base operation and
 * callback to TcpSocketIfSession and otherwise only logs; ScanManager builds on it.
 */
package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfSession;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanOperation extends TcpSocketIfSession {
  
    private static final String TAG = ScanOperation.class.getSimpleName();
    
    protected ScanOperation(TracedObject traceObj, BaseOperation baseOp, ScanCallback callback) {
        super(traceObj, baseOp, callback);
        
        Logger.enter(TAG);
        Logger.exit(TAG);

    }
    
}
