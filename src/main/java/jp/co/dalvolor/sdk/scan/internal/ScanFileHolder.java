/*
 * Result object a scan fills in: setResult writes the inherited ScanResult code field, and
 * setFileList keeps the given list of file names by reference, without copying it.
 */
package jp.co.dalvolor.sdk.scan.internal;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.scan.ScanResult;
import jp.co.dalvolor.sdk.util.Logger;

public class ScanFileHolder extends ScanResult {
	private static final String logTag = ScanFileHolder.class.getSimpleName();
	private ArrayList<String> fileNames = null;

	public void setResult(int resultCode) {
		Logger.enter(logTag);
		// Writes the inherited result code directly.
		super.code = resultCode;
		Logger.leave(logTag);
	}	
	
	public void setFileList(ArrayList<String> names) {
		Logger.enter(logTag);
		fileNames = names;
		Logger.leave(logTag);
	}
}
