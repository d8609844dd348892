/*
 * Checked KMAppException subtype, constructible with or without text kept in mErrorMsg.
 */
package com.jalrera.pagescopemobile.ui.common.exception;

// 通信エラーが発生した場合の例外
public class KMAppNetworkException extends KMAppException{
	public KMAppNetworkException(String errMsg){
		super(errMsg);
	}
	
	public KMAppNetworkException(){
		
	}
	
	
}
// end of file
