/*
 * Runs encryption and decryption through FilerEncryptService and shows their progress. The
 * constructor starts the bind. Once the binding connects, the callback is registered. encrypt and
 * decrypt clear ended and start a task that carries the password. Progress reports arrive on a
 * binder thread and are posted to the handler. There current and ended are recorded and the
 * Progress dialog, if one exists, is updated. Because the dialog reads the shared fields when it
 * is shown, a dialog shown after the run ended closes at once.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.R;
import com.jalrera.pagescopemobile.ui.log.Logger;

/**
 * Client of FilerEncryptService: binds it, runs EncryptTask / DecryptTask and shows their progress.
 * Each path is a pair "original + PathUtil.PAIR_SEPARATOR + converted".
 */
public class CryptManager {

    static final String TAG = CryptManager.class.getSimpleName();

    final Context context;
    /**
     * Bound to the Looper of the thread that builds the CryptManager, so it must be built on a
     * thread that has one, such as the UI thread. Every progress update runs there.
     */
    final Handler handler = new Handler();
    /**
     * Null until the binding connects and again after a disconnect; cancel() then does nothing.
     */
    IFilerEncryptService service;
    /**
     * May be null; onProgress then only records the position and the end.
     */
    Progress progress;

    /** Last reported position, and whether the run has ended (the callbacks may come before the dialog). */
    int current;
    boolean ended;

    /**
     * Both kinds of report feed one onProgress, since the fields track one run at a time.
     */
    final IFilerEncryptCallback callback = new IFilerEncryptCallback.Stub() {
        @Override
        public void onEncryptProgress(int result_code, int max, int current) {
            onProgress(result_code, max, current);
        }

        @Override
        public void onDecryptProgress(int result_code, int max, int current) {
            onProgress(result_code, max, current);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IFilerEncryptService.Stub.asInterface(binder);
            try {
                service.registerCallback(callback);
            } catch (RemoteException e) {
                Logger.e(TAG, "registerCallback > " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public CryptManager(Context context) {
        this.context = context;
        // Binding is asynchronous, so service stays null for a while after construction.
        context.bindService(new Intent(context, FilerEncryptService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void encrypt(String[] paths, String password) {
        // Cleared first, otherwise the end of an earlier run would dismiss the new dialog on its
        // first update.
        ended = false;
        // The cast makes the String[] itself the varargs array, not its single element, so
        // doInBackground can cast its params back to String[].
        new EncryptTask(this, paths).execute((Object[]) new String[] { password });
    }

    public void decrypt(String[] paths, String password) {
        ended = false;
        new DecryptTask(this, paths).execute((Object[]) new String[] { password });
    }

    /** Asks the service to cancel the running encryption or decryption. */
    void cancel() {
        try {
            if (service != null) {
                service.cancel();
            }
        } catch (RemoteException e) {
            Logger.e(TAG, "cancel > " + e.getMessage());
        }
    }

    private void onProgress(final int result, final int max, final int current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CryptManager.this.current = current;
                // For example, with max 5, current 5 ends the run and current 3 does not. A cancel
                // result ends it at any position.
                ended = result == FilerEncryptService.RESULT_CANCEL || current >= max;
                // With no dialog yet, the values wait for show(), which applies them.
                if (progress != null) {
                    progress.update();
                }
            }
        });
    }

    /** Progress dialog of one run, closed at its end. */
    class Progress extends ProgressDialog {

        final CryptManager outer = CryptManager.this;

        Progress(Context context) {
            super(context);
        }

        /** @param mode 1: encrypt, 2: decrypt */
        void setup(int mode, int max) {
            // Any mode other than 1 gets the decrypt title.
            setTitle(mode == 1 ? R.string.crypt_encrypt_progress_title : R.string.crypt_decrypt_progress_title);
            setProgressStyle(STYLE_HORIZONTAL);
            setMax(max);
            // Back and outside touches do nothing; the negative button is the only way the user
            // can leave, and its listener receives this dialog.
            setCancelable(false);
            setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), new DialogCancelListener(this));
        }

        @Override
        public void show() {
            super.show();
            // Applies progress that arrived before the dialog existed; if the run has already
            // ended, the dialog closes immediately.
            update();
        }

        void update() {
            setProgress(current);
            if (ended) {
                dismiss();
            }
        }
    }
}
