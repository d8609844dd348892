package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Thrown when authentication fails. It has no message text, so mErrorMsg stays null.
 */
public class KMAppAuthException extends KMAppException {
	// 認証失敗時に発生させるExceptionクラス
}
// end of file
