package jp.co.dalvolor.sdk.protocol.base;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.Session;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Base of a protocol's session: the Session that runs target on owner.
 */
public abstract class ProtocolBase extends Session {
	private static final String TAG = ProtocolBase.class.getSimpleName();

	protected ProtocolBase(TracedObject owner, BaseOperation target, ScanCallback listener) {
		super(owner, target, listener);
		Logger.enter(TAG);
		Logger.exit(TAG);
	}
}
