/*
 * Click listener that sends any button press on the given progress dialog to that dialog's outer
 * object's cancel; the which value is ignored.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final CryptManager.Progress dialog;

    DialogCancelListener(CryptManager.Progress dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.outer.cancel();
    }
}
