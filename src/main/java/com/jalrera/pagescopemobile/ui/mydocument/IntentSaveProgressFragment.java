/*
 * Declares a dialog fragment that accepts dialog button clicks and does nothing when one is
 * pressed.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.content.DialogInterface;

import com.jalrera.pagescopemobile.ui.common.PSMDialogFragment;

// 進捗ダイアログ
public class IntentSaveProgressFragment extends PSMDialogFragment implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
