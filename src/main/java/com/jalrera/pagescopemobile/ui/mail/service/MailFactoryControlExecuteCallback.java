/*
 * Receives folder-list results for a MailFactoryControl.MailFactoryControlExecute: it clears the
 * shared static executing state on MailFactoryControl and, when the owner has a handler, posts a
 * what = 1 message with the request code in arg1 and a FolderListResult as its object.
 */
package com.jalrera.pagescopemobile.ui.mail.service;

import android.os.RemoteException;

import java.util.List;

class MailFactoryControlExecuteCallback extends IMailFactoryCallback.Stub {
    final MailFactoryControl.MailFactoryControlExecute owner;

    MailFactoryControlExecuteCallback(MailFactoryControl.MailFactoryControlExecute owner) {
        this.owner = owner;
    }

    @Override
    public void onFolderList(int reqcode, List<String> folderList, int sync_total, int sync_counter)
            throws RemoteException {
        // Cleared first, even when owner.handler is null and the result is dropped.
        MailFactoryControl.isExecuting = false;
        MailFactoryControl.pendingRequest = null;
        if (owner.handler != null) {
            // FolderListResult takes the counter before the total, the reverse of onFolderList's
            // parameter order.
            MailFactoryControl.MailFactoryControlExecute.FolderListResult list = owner.new FolderListResult(folderList, sync_counter, sync_total);
            owner.handler.sendMessage(owner.handler.obtainMessage(1, reqcode, 0, list));
        }
    }

}
