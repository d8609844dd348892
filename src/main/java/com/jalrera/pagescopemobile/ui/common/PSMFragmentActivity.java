/*
 * Common base activity of the screens. Its one static hook logs, through Logger.d, each dialog
 * fragment that reports being stopped.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.jalrera.pagescopemobile.ui.log.Logger;

/**
 * Base of the app's screens.
 */
public class PSMFragmentActivity extends FragmentActivity {
    private static final String TAG = "PSMFragmentActivity";

    public static void onDialogStopped(DialogFragment dialog) {
        Logger.d(TAG, "onDialogStopped " + dialog);
    }
}
