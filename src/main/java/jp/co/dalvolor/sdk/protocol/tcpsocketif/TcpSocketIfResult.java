/*
 * Result code type for TCP socket operations; its constructor adds only entry and exit logging.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import jp.co.dalvolor.sdk.ResultCode;
import jp.co.dalvolor.sdk.util.Logger;

public class TcpSocketIfResult extends ResultCode {
    private static final String TAG = TcpSocketIfResult.class.getSimpleName();

    public TcpSocketIfResult() {
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
