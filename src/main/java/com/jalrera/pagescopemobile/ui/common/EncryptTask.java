package com.jalrera.pagescopemobile.ui.common;

import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.log.Logger;

/**
 * 暗号化タスク.
 */
class EncryptTask extends BaseAsyncTask {

    final String[] paths;
    final CryptManager owner;

    EncryptTask(CryptManager owner, String[] paths) {
        this.owner = owner;
        this.paths = paths;
    }

    /**
     * Sends paths; params[0] is the password. EncryptFinishTask is posted only when a callback is set
     * and the remote call returns without a RemoteException.
     */
    protected Void encrypt(String... params) {

        // With no service, nothing is posted, so no progress dialog is shown.
        if (owner.service == null) {
            return null;
        }

        try {
            if (owner.callback != null) {
                owner.service.encrypt(paths, params[0]);
                owner.handler.post(new EncryptFinishTask(this));
            }
        } catch (RemoteException e) {
            Logger.e(CryptManager.TAG, "startEncrypt > " + e.getMessage());
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return encrypt((String[]) arg0);
    }
}
