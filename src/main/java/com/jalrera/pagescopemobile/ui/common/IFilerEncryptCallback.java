/*
 * Binder interface for two progress callbacks, each carrying a result code, a batch maximum and a
 * current position. Proxy writes the interface token and the three ints into a Parcel and sends a
 * one-way transaction; Stub.onTransact reads them back in the same order and calls the matching
 * method. asInterface returns the local object when the binder is in the same process and wraps it
 * in a Proxy otherwise.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFilerEncryptCallback extends IInterface {
    public static abstract class Stub extends Binder implements IFilerEncryptCallback {
        private static class Proxy implements IFilerEncryptCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEncryptProgress(int result_code, int max, int current)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result_code);
                    _data.writeInt(max);
                    _data.writeInt(current);
                    // FLAG_ONEWAY with a null reply Parcel makes the call return without waiting
                    // for the client, so a slow client cannot stall the caller.
                    mRemote.transact(Stub.TRANSACTION_onEncryptProgress, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the Parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onDecryptProgress(int result_code, int max, int current)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result_code);
                    _data.writeInt(max);
                    _data.writeInt(current);
                    mRemote.transact(Stub.TRANSACTION_onDecryptProgress, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.common.IFilerEncryptCallback";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact must agree on them,
         * or calls reach the wrong method.
         */
        static final int TRANSACTION_onEncryptProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onDecryptProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFilerEncryptCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the object registered by attachInterface only within the
            // same process, letting local callers skip Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFilerEncryptCallback))) {
                return ((IFilerEncryptCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEncryptProgress: {
                    // enforceInterface rejects a Parcel whose token does not match DESCRIPTOR; the
                    // reads must stay in the order Proxy writes: result code, max, current.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onEncryptProgress(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onDecryptProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onDecryptProgress(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public void onDecryptProgress(int result_code, int max, int current) throws RemoteException;

    public void onEncryptProgress(int result_code, int max, int current) throws RemoteException;

}
