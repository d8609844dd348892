/*
 * A protocol for printing that adds nothing to its base: the protected constructor forwards owner,
 * target operation and listener to ProtocolBase and only logs.
 */
package jp.co.dalvolor.sdk.print;

import jp.co.dalvolor.sdk.BaseOperation;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.TracedObject;
import jp.co.dalvolor.sdk.protocol.base.ProtocolBase;
import jp.co.dalvolor.sdk.util.Logger;

public class PrintProtocol extends ProtocolBase {
	private final static String logTag = PrintOperation.class.getSimpleName();
	
	protected PrintProtocol(TracedObject owner, BaseOperation target,
			ScanCallback listener) {
		super(owner, target, listener);
		Logger.enter(logTag);
		Logger.exit(logTag);
	}
}
