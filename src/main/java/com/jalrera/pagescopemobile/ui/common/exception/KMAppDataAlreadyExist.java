package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Thrown when the target already exists. It carries no message text.
 */
public class KMAppDataAlreadyExist extends KMAppException {
	// 既に対象が存在していた時に発生させるExceptionクラス
}
// end of file
