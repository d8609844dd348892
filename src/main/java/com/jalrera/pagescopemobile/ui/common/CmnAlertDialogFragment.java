package com.jalrera.pagescopemobile.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * The app's common alert: a title, a message and an OK button that closes it. Both are kept in
 * the arguments, so a copy recreated by the system shows the same.
 */
public class CmnAlertDialogFragment extends PSMDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public static CmnAlertDialogFragment newInstance(int titleResId, String message) {
        CmnAlertDialogFragment fragment = new CmnAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleResId);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
