/*
 * Base checked exception for the app; its optional error text lives in the public mErrorMsg field
 * rather than in Throwable's own message.
 */
package com.jalrera.pagescopemobile.ui.common.exception;

public class KMAppException extends Exception {
	
	public String mErrorMsg = null;		// エラーメッセージ
	
	public KMAppException(){
		
	}
	
	public KMAppException(String errorMsg) {
		// Only the field is set, so getMessage() on this exception returns null.
		mErrorMsg = errorMsg;
	}
}
// end of file
