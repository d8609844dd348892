/*
 * Specializes the folder lock progress dialog for unlocking: it sets the unlock title and message,
 * clears the launcher's locked flag on success, and shows a toast or error dialog depending on the
 * result code. Pausing forwards to the bound service, and failures show the unlock error and
 * schedule a redraw.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.app.Dialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.common.ToastHelper;
import com.jalrera.pagescopemobile.ui.launcher.LauncherHelper;

/***
 * フォルダーロック解除の進行状況ダイアログ.
 *
 */
public class MyDocumentFolderLockProgressFragmentOff extends AbsFolderLockProgressFragment {


	/**
	 * ロック解除用のダイアログを生成します。
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		// The base class inflates the views, so messageView is only available after this call.
		Dialog ret = super.onCreateDialog(savedInstanceState);
		ret.setTitle(getString(R.string.mydoc_folderlock_unlockprogress_dialog_title));
		if (messageView != null) {
			messageView.setText(R.string.mydoc_folderlock_unlockprogress_dialog_message);
		}
		return ret;
	}

	@Override
	void onPauseRequested() {

		// サービス(スレッド)への中断を実行.
		if (service != null) {
			try {
				service.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	void onResult(final long result, final boolean filesNull) {

		// 成功トースト.
		if (MyDocumentFolderLockService.RESULT_OK == result) {
			// The locked flag is cleared only for RESULT_OK; errors and cancels leave it
			// unchanged.
			LauncherHelper.setFolderLocked(getActivity(), false);

			FragmentActivity activity = getActivity();
			if (null != activity) {
				ToastHelper.show(activity, R.string.mydoc_folderlock_unlockcomp_toast_message);
			}

		} else if (MyDocumentFolderLockService.RESULT_ERROR == result) {

			// 失敗ダイアログ.
			showErrorDialog(R.string.common_error_dialog_title, R.string.mydoc_folderlock_unlockerr_dialog_message);

		} else if (MyDocumentFolderLockService.RESULT_CANCEL == result) {
			// キャンセルトースト.
			FragmentActivity activity = getActivity();
			if (null != activity) {
				ToastHelper.show(activity, R.string.common_canceled_message);
			}
		}
		// The listener is told about every result, including codes none of the branches above
		// match, with the long narrowed to int.
		if (progressListener != null) {
			progressListener.onComplete((int)result);
		}
	}

	@Override
	void onFailure() {
		// エラー処理.
		showErrorDialog(R.string.common_error_dialog_title, R.string.mydoc_folderlock_unlockerr_dialog_message);
		// Posted with a delay because this may run from onCreateDialog before the views exist.
		this.postUpdate();
	}
}
