package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised when a file is too large. It carries no message text.
 */
public class KMAppFileSizeOver extends KMAppException {
	// ファイルサイズが大きすぎる場合に発生させるExceptionクラス
}
// end of file
