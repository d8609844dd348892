package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised for secret folder errors. It carries no message text.
 */
public class KMAppSecretFolderException extends KMAppException {
	// シークレットフォルダに関するExceptionクラス
}
// end of file
