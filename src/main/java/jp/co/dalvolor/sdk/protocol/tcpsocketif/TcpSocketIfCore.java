package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.util.Logger;

public abstract class TcpSocketIfCore extends TracedObject {
	private static final String TAG4 = TcpSocketIfCore.class.getSimpleName();

	/**
	 * This class adds no state. The constructor only traces entry and exit.
	 */
	public TcpSocketIfCore() {
		Logger.enter(TAG4);
		Logger.exit(TAG4);
    }
}
