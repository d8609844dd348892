package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised for an unsupported file format. It carries no message text.
 */
public class KMAppNotSupportFormatException extends KMAppException {
	// サポート、対応していないファイル形式の場合に発生させるExceptionクラス
}
// end of file
