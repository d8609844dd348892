package com.jalrera.pagescopemobile.ui.mail.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.log.Logger;
import com.jalrera.pagescopemobile.ui.mail.PsMailAccount;

import java.util.List;

/**
 * Client of the mail service (MailFactoryService): one folder sync at a time. The result reaches
 * the caller's handler as what=1, arg1=reqcode, obj=FolderListResult.
 */
public class MailFactoryControl {
    private static final String TAG = "MailFactoryControl";
    /** Set while a sync runs; cleared by the callback. */
    static boolean isExecuting = false;
    /** The running sync, until its result arrives. */
    static MailFactoryControlExecute pendingRequest = null;

    private final Context context;

    public MailFactoryControl(Context context) {
        this.context = context;
    }

    /** Starts a folder sync of account; false if one is already running. */
    public boolean requestSync(PsMailAccount account, Handler resultHandler) {
        if (isExecuting) {
            return false;
        }
        isExecuting = true;
        pendingRequest = new MailFactoryControlExecute(account, resultHandler);
        return context.bindService(new Intent(context, MailFactoryService.class), pendingRequest.connection,
                Context.BIND_AUTO_CREATE);
    }

    public class MailFactoryControlExecute {
        private final IMailFactoryCallback.Stub callback = new MailFactoryControlExecuteCallback(this);
        private IMailFactoryService service;
        final Handler handler;
        final ServiceConnection connection;

        /** The folder names (tab-indented by depth, null if the sync failed) and the counts. */
        public class FolderListResult {
            public final List<String> folderList;
            public final int syncCounter;
            public final int syncTotal;

            FolderListResult(List<String> folderList, int syncCounter, int syncTotal) {
                this.folderList = folderList;
                this.syncCounter = syncCounter;
                this.syncTotal = syncTotal;
            }
        }

        MailFactoryControlExecute(final PsMailAccount account, final Handler resultHandler) {
            // サービスとの接続を解除してから, 結果を呼び出し元のハンドラへ渡す
            handler = new Handler(resultHandler.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        service.unregisterCallback(callback);
                    } catch (RemoteException e) {
                        Logger.e(TAG, "unregisterCallback: " + e);
                    }
                    context.unbindService(connection);
                    resultHandler.sendMessage(Message.obtain(msg));
                }
            };
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service = IMailFactoryService.Stub.asInterface(binder);
                    try {
                        service.registerCallback(callback);
                        // The account carries the credentials; the other login values are not used.
                        service.login(account, null, 0, null, null);
                        service.requestSync();
                    } catch (RemoteException e) {
                        Logger.e(TAG, "requestSync: " + e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        }
    }
}
