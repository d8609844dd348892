package com.jalrera.pagescopemobile.ui.common;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public class PSMDialogFragment extends DialogFragment {
}
