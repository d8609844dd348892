/*
 * Checked KMAppException subtype, built bare or with text stored in mErrorMsg.
 */
package com.jalrera.pagescopemobile.ui.common.exception;

public class KMAppMemoryFullException extends KMAppException {
	public KMAppMemoryFullException(){
		
	}
	
	public KMAppMemoryFullException(String errMsg){
		super(errMsg);
	}
}
// end of file
