/*
 * Receives loaded pages; returning true from onLoaded has the page file deleted.
 */
package com.jalrera.pagescopemobile.ui.common.service;

public interface BitmapResultListener{
	boolean onLoaded(int pageNum, String path);
	void onCancelled();
}
// end of file
