package com.jalrera.pagescopemobile.ui.mydocument;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.jalrera.pagescopemobile.ui.common.FilerEncryptService;
import com.jalrera.pagescopemobile.ui.common.IFilerEncryptCallback;
import com.jalrera.pagescopemobile.ui.common.IFilerEncryptService;
import com.jalrera.pagescopemobile.ui.launcher.LauncherHelper;
import com.jalrera.pagescopemobile.ui.log.Logger;
import com.jalrera.pagescopemobile.ui.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My Document のフォルダーロック解除サービス.
 *
 * start() unlocks the folder kept in the app's settings (LauncherHelper.KEY_FOLDER): FilerEncryptService
 * decrypts each locked (.psmaenc) file in it, and in its sub-folders, with the password kept beside it
 * (LauncherHelper.KEY_PASSWORD). Each file is reported as onProgress(bytes done, bytes in all, file bytes
 * done (the file bar's position), file name, file size (the file bar's max), result, hasNext, files);
 * the last report has hasNext false and the result, 0 unlocked, -1 a file failed, 2 cancelled.
 * Then onFinished.
 */
public class MyDocumentFolderLockService extends Service {

    static final String TAG = MyDocumentFolderLockService.class.getName();

    static final int RESULT_OK = 0;
    static final int RESULT_ERROR = -1;
    static final int RESULT_CANCEL = 2;

    final RemoteCallbackList<IMyDocumentFolderLockCallback> callbacks = new RemoteCallbackList<IMyDocumentFolderLockCallback>();

    IFilerEncryptService encryptService = null;

    /** The run's pairs (locked file, unlocked file), their sizes and the unlocked files' paths. */
    String[] pairs;
    long[] sizes;
    ArrayList<String> fileNames;
    String password;

    long allPos;
    long allMax;
    int result;
    boolean cancelled;

    private final IFilerEncryptCallback encryptCallback = new IFilerEncryptCallback.Stub() {
        @Override
        public void onEncryptProgress(int result_code, int max, int current) {
        }

        @Override
        public void onDecryptProgress(int result_code, int max, int current) {
            long size = sizes[current - 1];
            if (result_code == FilerEncryptService.RESULT_CANCEL) {
                result = RESULT_CANCEL;
            } else {
                allPos += size;
                if (result_code != FilerEncryptService.RESULT_OK) {
                    result = RESULT_ERROR;
                }
            }
            String name = new File(fileNames.get(current - 1)).getName();
            report(size, name, result == RESULT_CANCEL ? 0 : size, current < max && result != RESULT_CANCEL);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            encryptService = IFilerEncryptService.Stub.asInterface(binder);
            try {
                encryptService.registerCallback(encryptCallback);
                if (cancelled) {
                    result = RESULT_CANCEL;
                    report(0, null, 0, false);
                } else {
                    encryptService.decrypt(pairs, password);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, "decrypt > " + e.getMessage());
                result = RESULT_ERROR;
                report(0, null, 0, false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            encryptService = null;
        }
    };

    private final IMyDocumentFolderLockService.Stub binder = new IMyDocumentFolderLockService.Stub() {
        @Override
        public void register(IMyDocumentFolderLockCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregister(IMyDocumentFolderLockCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public void start() {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyDocumentFolderLockService.this);
            String folder = settings.getString(LauncherHelper.KEY_FOLDER, null);
            password = settings.getString(LauncherHelper.KEY_PASSWORD, "");
            List<File> locked = new ArrayList<File>();
            if (folder != null) {
                collect(new File(folder), locked);
            }
            pairs = new String[locked.size()];
            sizes = new long[locked.size()];
            fileNames = new ArrayList<String>();
            allPos = 0;
            allMax = 0;
            result = RESULT_OK;
            cancelled = false;
            for (int i = 0; i < pairs.length; i++) {
                String path = locked.get(i).getPath();
                String unlocked = path.substring(0, path.length() - FilerEncryptService.EXTENSION.length());
                pairs[i] = path + PathUtil.PAIR_SEPARATOR + unlocked;
                sizes[i] = locked.get(i).length();
                allMax += sizes[i];
                fileNames.add(unlocked);
            }
            if (pairs.length == 0) {
                report(0, null, 0, false);
            } else {
                bindService(new Intent(MyDocumentFolderLockService.this, FilerEncryptService.class), connection, BIND_AUTO_CREATE);
            }
        }

        /** Stops the run as cancel does; the files left stay locked, and start() goes on with them. */
        @Override
        public void pause() throws RemoteException {
            cancel();
        }

        /** Returns true if a running decryption was asked to stop. */
        @Override
        public boolean cancel() throws RemoteException {
            cancelled = true;
            return encryptService != null && encryptService.cancel();
        }

        @Override
        public void finish() throws RemoteException {
            if (encryptService != null) {
                encryptService.unregisterCallback(encryptCallback);
                unbindService(connection);
                encryptService = null;
            }
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Adds the locked files of dir and its sub-folders, in name order. */
    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase().endsWith(FilerEncryptService.EXTENSION)) {
                out.add(f);
            }
        }
    }

    /** Sends one progress report to every callback; the last one (no next) is followed by onFinished. */
    void report(long oneSize, String name, long oneDone, boolean hasNext) {
        final int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).onProgress(allPos, allMax, oneDone, name, oneSize, result, hasNext, fileNames);
                if (!hasNext) {
                    callbacks.getBroadcastItem(i).onFinished();
                }
            } catch (RemoteException e) {
                Logger.e(TAG, "report > " + e.getMessage());
            }
        }
        callbacks.finishBroadcast();
    }
}
