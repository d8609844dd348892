package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfRequest;
import jp.co.dalvolor.sdk.util.Logger;

public abstract class ScanRequestBase extends TcpSocketIfRequest {
    
    private static final String TAG = ScanRequestBase.class.getSimpleName();

    /**
     * The constructor only logs. Each subclass must supply the request name, type, flags, device,
     * input place and tmp file format.
     */
    public ScanRequestBase() {
        
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
    protected abstract String getName();
    protected abstract int getType();
    protected abstract boolean isMultiPage();
    protected abstract boolean isPushScan();
    protected abstract MfpInfo getDevice();
    protected abstract int getInputPlace();
    protected abstract int getTmpFileFormat();
}
