/*
 * Declares the Binder interface a client uses to drive the mail service: log in, start a sync, and
 * register or unregister an IMailFactoryCallback that receives results. Proxy turns each call into
 * a Parcel and a numbered transaction (login 1, requestSync 2, registerCallback 3,
 * unregisterCallback 4), and Stub.onTransact reads the same fields in the same order before
 * calling the implementation. login and requestSync are one-way and return at once; the callback
 * calls block for a reply so readException can rethrow an exception recorded in it.
 */
package com.jalrera.pagescopemobile.ui.mail.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.jalrera.pagescopemobile.ui.mail.PsMailAccount;

public interface IMailFactoryService extends IInterface {

    /**
     * One-way: the call returns before the service runs it, so failures on the service side are
     * not reported here.
     */
    public void login(PsMailAccount account, String protocol, int authType, String hash,
            String hashed_password) throws RemoteException;

    public void requestSync() throws RemoteException;

    /**
     * Blocks until the service has handled it, unlike login and requestSync.
     */
    public void registerCallback(IMailFactoryCallback callback) throws RemoteException;

    public void unregisterCallback(IMailFactoryCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements IMailFactoryService {
        private static class Proxy implements IMailFactoryService {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /*
             * login
             */
            @Override
            public void login(PsMailAccount account, String protocol, int authType, String hash,
                    String hashed_password) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    if (account != null) {
                        // A 1 or 0 flag precedes the account so the receiver can tell a null
                        // account from a written one.
                        parcel.writeInt(1);
                        account.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The order protocol, authType, hash, hashed_password must match the reads in
                    // onTransact case 1.
                    parcel.writeString(protocol);
                    parcel.writeInt(authType);
                    parcel.writeString(hash);
                    parcel.writeString(hashed_password);
                    mRemote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            }

            /*
             * requestSync
             */
            @Override
            public void requestSync() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    mRemote.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            }

            /*
             * registerCallback
             */
            @Override
            public void registerCallback(IMailFactoryCallback callback)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    // A null callback is sent as a null binder; on the service side asInterface
                    // turns it back into null.
                    parcel.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 makes this a blocking call that fills reply.
                    mRemote.transact(3, parcel, reply, 0);
                    // Rethrows an exception recorded in the reply; after writeNoException in
                    // onTransact it returns normally.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            }

            /*
             * unregisterCallback
             */
            @Override
            public void unregisterCallback(IMailFactoryCallback callback)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    parcel.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(4, parcel, reply, 0);
                    reply.readException();
                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            }
        }
        public Stub() {
            this.attachInterface(this, "com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
        }

        /**
         * Null gives null; a same-process binder returns the Stub itself, and anything else is
         * wrapped in a Proxy.
         */
        public static IMailFactoryService asInterface(IBinder object) {
            if ((object == null)) {
                return null;
            }
            IInterface iInterface = object.queryLocalInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
            if (((iInterface != null)) && ((iInterface instanceof IMailFactoryService))) {
                return ((IMailFactoryService)iInterface);
            }
            return new IMailFactoryService.Stub.Proxy(object);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    return true;
                case 1:
                    data.enforceInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    PsMailAccount account = null;
                    // Matches the presence flag written by the Proxy: 0 leaves account null,
                    // otherwise PsMailAccount.CREATOR reads it from the Parcel.
                    if (data.readInt() != 0) {
                        account = PsMailAccount.CREATOR.createFromParcel(data);
                    }
                    // Java evaluates the arguments left to right, so the reads happen in the
                    // written order protocol, authType, hash, hashed_password.
                    this.login(account, data.readString(), data.readInt(), data.readString(), data
                            .readString());
                    return true;
                case 2:
                    data.enforceInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    this.requestSync();
                    return true;
                case 3:
                    data.enforceInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    // The received binder is wrapped back into an IMailFactoryCallback, a Proxy
                    // when the client lives in another process.
                    this.registerCallback(IMailFactoryCallback.Stub.asInterface(data.readStrongBinder()));
                    // Pairs with readException in the Proxy; no reply is written for the one-way
                    // codes 1 and 2.
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.jalrera.pagescopemobile.ui.mail.service.IMailFactoryService");
                    this.unregisterCallback(IMailFactoryCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            // Codes outside 1 to 4 go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
