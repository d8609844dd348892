package com.jalrera.pagescopemobile.ui.mydocument;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * My Document 検索ビュー.
 */
public class MyDocumentFinderView extends FrameLayout {

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param attrs 属性
	 */
	public MyDocumentFinderView(
			final Context context,
			final AttributeSet attrs) {
		// Only the constructor used by layout inflation exists, so creating this view in code
		// needs an AttributeSet.
		super(context, attrs);
	}

}
