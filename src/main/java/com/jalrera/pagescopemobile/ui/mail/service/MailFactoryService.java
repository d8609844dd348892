/*
 * Stores the account passed to login and, on each requestSync, fetches that account's folder
 * hierarchy from the server on a new thread, then hands the folder names to every registered
 * callback. login's other arguments are ignored, so login must come before requestSync for the
 * sync to have an account. A failed sync still broadcasts, with a null list and zero counts.
 */
package com.jalrera.pagescopemobile.ui.mail.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.common.PageMobileException;
import com.jalrera.pagescopemobile.ui.common.exception.KMAppException;
import com.jalrera.pagescopemobile.ui.log.Logger;
import com.jalrera.pagescopemobile.ui.mail.FolderInfo;
import com.jalrera.pagescopemobile.ui.mail.PsMailAccount;
import com.jalrera.pagescopemobile.ui.mail.ews.SyncFolderHierarchyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail service: keeps the account given at login and syncs its folder list from the Exchange
 * server (EWS) on request. The result goes to the registered callbacks' onFolderList: the folder
 * names (tab-indented by depth), or null when the sync failed.
 */
public class MailFactoryService extends Service {
    private static final String TAG = "MailFactoryService";
    /** reqcode of onFolderList for requestSync. */
    public static final int REQUEST_SYNC = 1;

    private final RemoteCallbackList<IMailFactoryCallback> callbacks = new RemoteCallbackList<IMailFactoryCallback>();
    private PsMailAccount account;

    private final IMailFactoryService.Stub binder = new IMailFactoryService.Stub() {
        @Override
        public void login(PsMailAccount account, String protocol, int authType, String hash, String hashed_password) {
            MailFactoryService.this.account = account;
        }

        @Override
        public void requestSync() {
            // The account is read when the request arrives, so a later login does not change a
            // sync that has already started.
            final PsMailAccount syncAccount = account;
            new Thread() {
                @Override
                public void run() {
                    sync(syncAccount);
                }
            }.start();
        }

        @Override
        public void registerCallback(IMailFactoryCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IMailFactoryCallback callback) {
            callbacks.unregister(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void sync(PsMailAccount syncAccount) {
        // Stays null unless both the request and the parsing succeed; callbacks take the null to
        // mean the sync failed.
        List<String> folderNames = null;
        SyncFolderHierarchyRequest request = new SyncFolderHierarchyRequest(syncAccount.address,
                syncAccount.userName, syncAccount.password, syncAccount.host);
        try {
            List<FolderInfo> folders = request.parseFolders(request.send());
            folderNames = new ArrayList<String>();
            for (FolderInfo folder : folders) {
                folderNames.add(folder.displayName);
            }
        } catch (PageMobileException e) {
            Logger.e(TAG, "sync: " + e);
        } catch (KMAppException e) {
            Logger.e(TAG, "sync: " + e + " " + e.mErrorMsg);
        }
        // The counter and the total are the same number: 12 folders give onFolderList(1, names,
        // 12, 12), and a failure gives (1, null, 0, 0).
        int count = folderNames == null ? 0 : folderNames.size();
        // Each requestSync runs on its own thread, and a RemoteCallbackList allows only one
        // broadcast at a time, so overlapping syncs take turns here.
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onFolderList(REQUEST_SYNC, folderNames, count, count);
                } catch (RemoteException e) {
                    // A failing callback is logged and skipped, so the others are still told.
                    Logger.e(TAG, "onFolderList: " + e);
                }
            }
            callbacks.finishBroadcast();
        }
    }
}
