/*
 * Sends one progress step of FilerEncryptService, a result code and a position, to every callback
 * in its list. The maximum is read from the service when the step runs, not when it is built.
 * Subclasses change only send().
 */
package com.jalrera.pagescopemobile.ui.common;

import android.os.RemoteException;
import android.util.Log;

/**
 * 暗号化の進捗を登録済みコールバックへ通知 (UIスレッドで実行)
 */
class EncryptCallbackRunnable implements Runnable {

    final FilerEncryptService service;
    final int result;
    final int current;

    EncryptCallbackRunnable(FilerEncryptService service, int result, int current) {
        this.service = service;
        this.result = result;
        this.current = current;
    }

    void send(IFilerEncryptCallback callback) throws RemoteException {
        callback.onEncryptProgress(result, service.mMax, current);
    }

    @Override
    public void run() {
        // beginBroadcast must be matched by finishBroadcast. A callback that throws is logged and
        // the rest still receive the step.
        final int n = service.mCallbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                send(service.mCallbackList.getBroadcastItem(i));
            } catch (RemoteException e) {
                Log.e(FilerEncryptService.TAG, "progress > " + e.getMessage());
            }
        }
        service.mCallbackList.finishBroadcast();
    }
}
