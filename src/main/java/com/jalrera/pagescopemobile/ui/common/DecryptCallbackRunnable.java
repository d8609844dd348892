/*
 * Sends a decryption progress step to every registered callback, as the encryption runnable does,
 * through onDecryptProgress instead.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.os.RemoteException;

/**
 * 復号の進捗を登録済みコールバックへ通知 (UIスレッドで実行)
 */
class DecryptCallbackRunnable extends EncryptCallbackRunnable {

    DecryptCallbackRunnable(FilerEncryptService service, int result, int current) {
        super(service, result, current);
    }

    @Override
    void send(IFilerEncryptCallback callback) throws RemoteException {
        callback.onDecryptProgress(result, service.mMax, current);
    }
}
