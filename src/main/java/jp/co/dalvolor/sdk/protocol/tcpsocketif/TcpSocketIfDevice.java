package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import jp.co.dalvolor.sdk.ResultCode;
import jp.co.dalvolor.sdk.util.Logger;

public class TcpSocketIfDevice extends ResultCode {
    private static final String TAG = TcpSocketIfDevice.class.getSimpleName();

    /**
     * This class adds no state. The constructor only traces entry and exit.
     */
    public TcpSocketIfDevice() {
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
