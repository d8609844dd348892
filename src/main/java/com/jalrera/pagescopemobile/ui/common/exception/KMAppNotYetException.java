package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised when an unimplemented feature is used. It carries no message text.
 */
public class KMAppNotYetException extends KMAppException {
	// 未実装の機能を利用しようとした際に発生させるExceptionクラス
}
// end of file
