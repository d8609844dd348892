package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised for file attachment errors. It carries no message, so mErrorMsg is null.
 */
public class KMAppFileAttachmentException extends KMAppException {
	// ファイル添付に関するExceptionクラス
}
// end of file
