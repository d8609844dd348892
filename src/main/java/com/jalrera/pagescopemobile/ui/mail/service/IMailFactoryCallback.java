/*
 * Declares a one-method Binder interface through which folder-list results are sent back across
 * processes. Proxy packs the request code, folder names and two sync counters into a Parcel and
 * sends it one-way as transaction 1; Stub.onTransact on the receiving side checks the interface
 * token and unpacks the values in the same order before calling onFolderList. asInterface chooses
 * between the local object and a Proxy.
 */
package com.jalrera.pagescopemobile.ui.mail.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IMailFactoryCallback extends IInterface {
    public void onFolderList(int reqcode, List<String> folderList, int sync_total, int sync_counter)
            throws RemoteException;

    public abstract static class Stub extends Binder implements IMailFactoryCallback {
        private static class Proxy implements IMailFactoryCallback {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFolderList(int reqcode, List<String> folderList, int sync_total, int sync_counter)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryCallback");
                    parcel.writeInt(reqcode);
                    parcel.writeStringList(folderList);
                    parcel.writeInt(sync_total);
                    parcel.writeInt(sync_counter);
                    // FLAG_ONEWAY returns without waiting, so no reply Parcel is used and
                    // exceptions thrown by the receiver never reach the caller.
                    mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // for callers in the same process.
            this.attachInterface(this, "com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryCallback");
        }
        /**
         * A null binder gives null; a binder from this process returns the Stub itself, skipping
         * marshalling, and any other binder is wrapped in a Proxy.
         */
        public static IMailFactoryCallback asInterface(IBinder base) {
            if ((base == null)) {
                return null;
            }
            IInterface iInterface = base.queryLocalInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryCallback");
            if (((iInterface != null)) && ((iInterface instanceof IMailFactoryCallback))) {
                return ((IMailFactoryCallback)iInterface);
            }
            return new IMailFactoryCallback.Stub.Proxy(base);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryCallback");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryCallback");
                    // Reads mirror the Proxy's writes, evaluated left to right: int, string list,
                    // int, int, so the third value is sync_total and the fourth sync_counter.
                    this.onFolderList(data.readInt(), data.createStringArrayList(), data.readInt(), data
                            .readInt());
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
