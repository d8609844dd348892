/*
 * Asks in a yes/no dialog whether to turn on NfcSetting's function flag, and showIfNeeded shows it
 * only while that flag is off. A Yes writes the flag as true and shows a toast if the write
 * succeeds. The code of whichever button was pressed is then passed to the Callback.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.log.Logger;

public class NfcSettingConfDialogFragment extends PSMDialogFragment implements android.content.DialogInterface.OnClickListener {
	private static final String TAG = NfcSettingConfDialogFragment.class.getName();
	private Callback callback = null;
	private AlertDialog dialog = null;
	
	public static interface Callback {
		public void onResult(int result);
	}
	
	public static NfcSettingConfDialogFragment newInstance(Callback callback) {
		NfcSettingConfDialogFragment fragment = new NfcSettingConfDialogFragment();
		fragment.callback = callback;
		
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = null;
		
		if( getActivity() == null ){
			Logger.log( TAG, "getActivity() is null. onCreateDialog() return null." );
			
			return dlg;
		}
			dialog = new AlertDialog.Builder(getActivity()).setIcon(R.drawable.dialog_info).
				setTitle(R.string.nfc_setting_function).
					setMessage(R.string.nfc_setting_dialog_message).
				setPositiveButton(R.string.dialog_yes, this).
				setNegativeButton(R.string.dialog_no, this).create();
			// A tap outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			
			dlg = dialog;
		return dlg;
	}
	
	/**
	 * Returns true only when the stored flag reads false and the fragment was added under the tag
	 * nfc_setting_conf; commitAllowingStateLoss does not throw if the activity has already saved
	 * its state.
	 */
	public boolean showIfNeeded(Context context, FragmentManager manager) {
		boolean ret = false;
		
		if ( !NfcSetting.getInstance().readNfcFunctionSetting(context) ) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, "nfc_setting_conf");
			ft.commitAllowingStateLoss();
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 if( which == AlertDialog.BUTTON_POSITIVE ){
			 FragmentActivity activity = getActivity();
			 if(activity != null) {
				 NfcSetting nfcFunctionSetting = NfcSetting.getInstance();
			
				 if (!nfcFunctionSetting.writeNfcFunctionSetting(activity, true)) {
					 Logger.log(TAG, "NFC Function Setting write failed");
				 } else {
					 ToastHelper.show(activity, R.string.nfc_setting_dialog_set_toast_message);
				 }
			 } else {
				 Logger.log( TAG, "getActivity() is null. setDefaultAction() failed." );
			 }
		 }
		 
		 if (callback != null) {
			 // which is the AlertDialog button code, passed on unchanged, and it is reported even
			 // if the write failed or there was no activity.
			 callback.onResult(which);
		 }
	}
}
