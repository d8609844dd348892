package com.jalrera.pagescopemobile.ui.common;

import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.log.Logger;

class DecryptTask extends BaseAsyncTask {

    final String[] paths;
    final CryptManager owner;

    DecryptTask(CryptManager owner, String[] paths) {
        this.owner = owner;
        this.paths = paths;
    }

    /**
     * Mirrors EncryptTask: paths and params[0] reach the service, and DecryptFinishTask is posted only
     * if a callback is set and decrypt returns without throwing.
     */
    protected Void decrypt(String... params) {

        if (owner.service == null) {
            return null;
        }

        try {
            if (owner.callback != null) {
                owner.service.decrypt(paths, params[0]);
                owner.handler.post(new DecryptFinishTask(this));
            }
        } catch (RemoteException e) {
            Logger.e(CryptManager.TAG, "startDecrypt > " + e.getMessage());
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return decrypt((String[]) arg0);
    }
}
