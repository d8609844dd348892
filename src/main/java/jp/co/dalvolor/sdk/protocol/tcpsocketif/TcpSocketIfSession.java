/*
 * Session for TCP socket operations that passes its source, data source and scan callback straight
 * to Session, adding only entry and exit logging.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.Session;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.util.Logger;

public class TcpSocketIfSession extends Session {
	private static final String TAG = TcpSocketIfSession.class.getSimpleName();

	protected TcpSocketIfSession(TracedObject source, BaseOperation dataSource, ScanCallback callback) {
		super(source, dataSource, callback);
		Logger.enter(TAG);
		Logger.exit(TAG);
	}


}
