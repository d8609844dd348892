/*
 * Base for writers that emit PJL as text. getData hands a fresh PjlData to the subclass's writeTo
 * and returns its text, while getFooter returns just a footer built on an empty PjlData.
 */
package jp.co.dalvolor.sdk.print;

import jp.co.dalvolor.sdk.protocol.base.DataWriterBase;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.PjlData;

/**
 * 印刷データのPJLデータを処理するクラス
 *
 */
public abstract class PjlDataWriter extends DataWriterBase {
	private static final String logTag = PjlDataWriter.class
			.getSimpleName();
	
	public final String getData() {
		Logger.enter(logTag);
		PjlData pjlData = new PjlData();
		writeTo(pjlData);
		Logger.exit(logTag);
		return pjlData.getText();
	}
	public final String getFooter() {
		Logger.enter(logTag);
		PjlData pjlData = new PjlData().appendFooter();
		Logger.exit(logTag);
		return pjlData.getText();
	}

	protected abstract void writeTo(PjlData p);
}
