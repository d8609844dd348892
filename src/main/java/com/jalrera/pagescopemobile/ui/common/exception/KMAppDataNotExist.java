/*
 * Checked KMAppException subtype, built bare or with text stored in mErrorMsg.
 */
package com.jalrera.pagescopemobile.ui.common.exception;

public class KMAppDataNotExist extends KMAppException {

	public KMAppDataNotExist(){
		
	}
	
	public KMAppDataNotExist(String message){
		super(message);
	}

}
// end of file
