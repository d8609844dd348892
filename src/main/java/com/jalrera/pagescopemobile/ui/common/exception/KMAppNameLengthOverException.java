package com.jalrera.pagescopemobile.ui.common.exception;

/**
 * Raised when a file or folder name is too long. It carries no message.
 */
public class KMAppNameLengthOverException extends KMAppException{
	// ファイル名/フォルダ名が長すぎる場合に発生させるExceptionクラス
}
// end of file
