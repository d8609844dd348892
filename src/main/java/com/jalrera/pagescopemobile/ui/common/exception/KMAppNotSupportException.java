package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised when an unsupported feature is used. It carries no message text.
 */
public class KMAppNotSupportException extends KMAppException {
	// サポート、対応していない機能を利用しようとした際に発生させるExceptionクラス
}
// end of file
