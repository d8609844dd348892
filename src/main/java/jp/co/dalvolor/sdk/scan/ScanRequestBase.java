package jp.co.dalvolor.sdk.scan;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.TcpSocketIfRequest;
import jp.co.dalvolor.sdk.util.Logger;

public abstract class ScanRequestBase extends TcpSocketIfRequest {
    
    private static final String TAG8 = ScanRequestBase.class.getSimpleName();

    /**
     * The constructor only logs. Each subclass must supply the request name, type, flags, device
     * and dimensions.
     */
    public ScanRequestBase() {
        
        Logger.enter(TAG8);
        Logger.exit(TAG8);
    }
    protected abstract String getName();
    protected abstract int getType();
    protected abstract boolean isEnabled();
    protected abstract boolean isDuplex();
    protected abstract MfpInfo getDevice();
    protected abstract int getWidth();
    protected abstract int getHeight();
}
