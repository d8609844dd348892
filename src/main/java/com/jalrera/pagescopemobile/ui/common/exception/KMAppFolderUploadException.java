/*
 * Exception carrying the names that failed during an upload, which getFailedItemNames joins into
 * one newline-separated string.
 */
package com.jalrera.pagescopemobile.ui.common.exception;

import java.util.ArrayList;

/**
 * フォルダのアップロード例外クラス<br>
 */
public class KMAppFolderUploadException extends KMAppException {

	public ArrayList<String> mFailedNameList = null;

	public KMAppFolderUploadException(ArrayList<String> failedNames){
		this.mFailedNameList = failedNames;
	}

	/**
	 * アップロードに失敗したファイルリストの取得
	 * 改行コード区切りの全ファイル名を返却する
	 * @return　アップロードに失敗したファイル名（改行区切り）
	 */
	public String getFailedItemNames(){
		// result starts null so the first name goes in without a leading separator, e.g. [a, b]
		// gives a, newline, b; a null or empty list returns null.
		String result = null;

		if (mFailedNameList != null){

			// 複数のファイル名があるので改行コードで区切る
			for(String failed:mFailedNameList){

				if (result == null){
					result = failed;
				}else{
					result += "\n" + failed;
				}
			}

		}

		return result;
	}

}
// end of file
