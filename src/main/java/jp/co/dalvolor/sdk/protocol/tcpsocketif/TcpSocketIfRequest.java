/*
 * Abstract base for TCP socket requests; its constructor only logs entry and exit.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.util.Logger;

public abstract class TcpSocketIfRequest extends TracedObject {
	private static final String TAG = TcpSocketIfRequest.class.getSimpleName();

	public TcpSocketIfRequest() {
		Logger.enter(TAG);
		Logger.exit(TAG);
    }
}
