package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised when the page limit is exceeded. It carries no message text.
 */
public class KMAppPageOver extends KMAppException {
	// ページの限界を超えた場合に発生させるExceptionクラス
}
// end of file
