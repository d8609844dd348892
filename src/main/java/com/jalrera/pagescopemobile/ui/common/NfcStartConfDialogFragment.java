/*
 * Shows a three-button prompt whose texts come from the string resources chosen by the mode, the
 * print-named ones for 0 and the scan-named ones for 1. It reports the pressed button and the mode
 * through a Callback. showIfNeeded sets the mode and adds the fragment under a fixed tag unless a
 * fragment with that tag is already present, and isShowing checks for that tag. Each button
 * dismisses the dialog before the callback runs.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.log.Logger;

public class NfcStartConfDialogFragment
	extends DialogFragment {
	private static final String TAG = NfcStartConfDialogFragment.class
		.getName();
	private Callback callback = null;
	/**
	 * Set only in showIfNeeded, which therefore has to run before the dialog is created; it
	 * defaults to 0.
	 */
	private int mode = 0;
	private static final String FMT_TAG = "nfc_start_conf";

	public static interface Callback {
		public void onChoice(int answer, int mode);
	}

	public static NfcStartConfDialogFragment newInstance(Callback callback) {
		NfcStartConfDialogFragment fragment = new NfcStartConfDialogFragment();
		fragment.callback = callback;
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored from saved state is dismissed at once instead of being shown again.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;

		if (getActivity() == null) {
			Logger.log(TAG,
				"getActivity() is null. onCreateDialog() return null.");
			return dialog;
		}

		LayoutInflater inflaters = getActivity().getLayoutInflater();
		View view = inflaters.inflate(
			R.layout.nfc_start_conf_dialog_fragment, null);

		Button yesButton = (Button) view.findViewById(R.id.nfc_start_bt_yes);
		yesButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Answer codes: 1 for the yes button, 0 for the no button, 2 for the setting
				// button.
				dismissWith(1);
			}
		});
		Button noButton = (Button) view.findViewById(R.id.nfc_start_bt_no);
		noButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				dismissWith(0);
			}
		});
		Button settingButton = (Button) view
			.findViewById(R.id.nfc_start_bt_setting);
		settingButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				dismissWith(2);
			}
		});
		TextView conMessage = (TextView) view
			.findViewById(R.id.nfc_start_conf_msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A mode other than 0 or 1 leaves the setting button, the message and the title as the
		// layout defines them, and is only logged.
		switch (mode) {
		case 0:
			settingButton
				.setText(R.string.nfc_start_conf_print_setting_button);
			conMessage.setText(R.string.nfc_start_conf_print_message);
			builder.setTitle(R.string.nfc_start_conf_print_title);
			break;
		case 1:
			settingButton.setText(R.string.nfc_start_conf_scan_setting_button);
			conMessage.setText(R.string.nfc_start_conf_scan_message);
			builder.setTitle(R.string.nfc_start_conf_scan_title);
			break;
		default:
			Logger.log(TAG, "NfcStartConfDialog Mode is not select.");
		}
		builder.setIcon(R.drawable.dialog_info);
		builder.setView(view);
		// The back key cannot close the dialog, so one of the three buttons has to be pressed.
		setCancelable(false);
		dialog = builder.create();

		return dialog;
	}

	private void dismissWith(int answer) {
		// Dismisses first so the dialog is already closing when the callback runs; with a null
		// callback the dialog just closes.
		dismiss();
		if (callback != null)
			callback.onChoice(answer, mode);
	}

	public boolean showIfNeeded(FragmentManager fragmentManager, int startMode) {
		boolean ret = false;
		if (fragmentManager == null) {
			Logger.log(TAG, "FragmentManager is null at  showIfNeed()."
				);
		} else if (!isShowing(fragmentManager)) {
			mode = startMode;
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(this, FMT_TAG);
			ft.commitAllowingStateLoss();
			ret = true;
		}
		return ret;
	}

	public static boolean isShowing(FragmentManager fragmentManager) {
		boolean isShowing = false;

		if (fragmentManager == null) {
			Logger.log(TAG, "FragmentManager is null at  isShowDialog()."
				);
		} else if (fragmentManager.findFragmentByTag(FMT_TAG) != null) {
			isShowing = true;
		}
		return isShowing;
	}
}
