/*
 * Defines a Binder interface for a service that encrypts or decrypts a list of files with a
 * password, reports an int status, can be cancelled and accepts callback registrations. Stub runs
 * on the service side: onTransact reads each call's arguments from the incoming Parcel and invokes
 * the matching abstract method. Proxy runs on the client side and writes the same arguments in the
 * same order before calling transact. asInterface chooses between the object itself and a Proxy.
 * Both sides rely on the descriptor string and the transaction codes matching exactly.
 */
package com.jalrera.pagescopemobile.ui.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFilerEncryptService extends IInterface {
	
	public static abstract class Stub extends Binder implements IFilerEncryptService {		
		/**
		 * Every Proxy call writes this as the interface token, and enforceInterface in onTransact
		 * checks it, so a Parcel meant for another interface is rejected; it is also the answer to
		 * INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.common.IFilerEncryptService";
		
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, one per method, and Stub and Proxy share
		 * these constants, so any renumbering changes the wire protocol on both sides at once.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 5;
		
		
		public Stub() {
			// Registers this object under the descriptor, so that queryLocalInterface in
			// asInterface finds it when the binder lives in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
	    public static IFilerEncryptService asInterface(IBinder binder) {
	    	if (binder == null)
	    		return null;
	    	
	    	// A non-null local interface means the binder is in this process, so calls go straight
	    	// to the object without Parcel marshalling; otherwise a Proxy wraps the remote binder.
	    	IInterface iif = binder.queryLocalInterface(DESCRIPTOR);
	    	if (iif != null && (iif instanceof IFilerEncryptService))
	    		return (IFilerEncryptService) iif;
	    	
	    	return new Proxy(binder);
	    }
	    
	    public IBinder asBinder() {
	    	return this;
	    }
	    
	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    		throws RemoteException {
	    	switch (code) {
	    	// Answers the framework's descriptor query without any token check.
	    	case INTERFACE_TRANSACTION:
	    		reply.writeString(DESCRIPTOR);
	    		return true;
	    		
	    	case TRANSACTION_registerCallback:
	    		data.enforceInterface(DESCRIPTOR);
	    		// The callback arrives as a raw binder and is wrapped by
	    		// IFilerEncryptCallback.Stub.asInterface before being handed to registerCallback.
	    		IFilerEncryptCallback callback = IFilerEncryptCallback.Stub.asInterface(data.readStrongBinder());
	    		registerCallback(callback);
	    		reply.writeNoException();
	    		return true;

	    	case TRANSACTION_unregisterCallback:
	    		data.enforceInterface(DESCRIPTOR);
	    		IFilerEncryptCallback callback2 = IFilerEncryptCallback.Stub.asInterface(data.readStrongBinder());
	    		unregisterCallback(callback2);
	    		reply.writeNoException();
	    		return true;

	    	case TRANSACTION_encrypt:
	    		data.enforceInterface(DESCRIPTOR);
	    		// Reads the name array and then the password, the order Proxy.encrypt writes them;
	    		// reading them in another order would misread the Parcel.
	    		String[] fileNames = data.createStringArray();
	    		String password = data.readString();
	    		encrypt(fileNames, password);
	    		reply.writeNoException();
	    		return true;

	    	case TRANSACTION_decrypt:
	    		data.enforceInterface(DESCRIPTOR);
	    		String[] fileNames2 = data.createStringArray();
	    		String password2 = data.readString();
	    		decrypt(fileNames2, password2);
	    		reply.writeNoException();
	    		return true;
	    		
	    	case TRANSACTION_getStatus:
	    		data.enforceInterface(DESCRIPTOR);
	    		int status = getStatus();
	    		reply.writeNoException();
	    		// The exception status goes before the result, and Proxy.getStatus reads them in
	    		// that order.
	    		reply.writeInt(status);
	    		return true;
	    		
	    	case TRANSACTION_cancel:
	    		data.enforceInterface(DESCRIPTOR);
	    		boolean ret = cancel();
	    		reply.writeNoException();
	    		// The boolean travels as an int, 1 for true and 0 for false, and Proxy.cancel
	    		// treats any non-zero value as true.
	    		reply.writeInt((ret) ? 1 : 0);
	    		return true;
	    	}	    	
	    	return super.onTransact(code, data, reply, flags);
	    }
	    
	    /**
	     * Each method obtains a data Parcel and a reply Parcel, writes the token and its
	     * arguments, makes a synchronous transact with flags 0, and then rethrows any exception
	     * the service reported before it reads a result.
	     */
	    private static class Proxy implements IFilerEncryptService {
	    	private IBinder remote;
	    	
	    	Proxy(IBinder remote) {
	    		this.remote = remote;
	    	}
	    	
	    	public IBinder asBinder() {
	    		return remote;
	    	}
	    	
	    	public void registerCallback(IFilerEncryptCallback callback)
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			// A null callback is sent as a null binder.
	    			data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
	    			remote.transact(TRANSACTION_registerCallback, data, reply, 0);
	    			// Rethrows an exception the service side recorded in the reply; after
	    			// writeNoException on that side it does nothing.
	    			reply.readException();
	    		}
	    		finally {
	    			// Both Parcels go back to the pool even when transact or readException throws.
	    			reply.recycle();
	    			data.recycle();
	    		}
	    	}

	    	public void unregisterCallback(IFilerEncryptCallback callback)
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
	    			remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
	    			reply.readException();
	    		}
	    		finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
	    	}
	    	
	    	public void encrypt(String[] fileNames, String password)
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			data.writeStringArray(fileNames);
	    			data.writeString(password);
	    			remote.transact(TRANSACTION_encrypt, data, reply, 0);
	    			reply.readException();
	    		}
	    		finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
	    	}
	    	
	    	public void decrypt(String[] fileNames, String password)
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			data.writeStringArray(fileNames);
	    			data.writeString(password);
	    			remote.transact(TRANSACTION_decrypt, data, reply, 0);
	    			reply.readException();
	    		}
	    		finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
	    	}
	    	
	    	public int getStatus()
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		// Assigned only so the variable has a value before the try; an exception from
	    		// transact or readException leaves the method before the return.
	    		int status = 0;
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			remote.transact(TRANSACTION_getStatus, data, reply, 0);
	    			reply.readException();
	    			status = reply.readInt();
	    		}
	    		finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
	    		
	    		return status;
	    	}
	    	
	    	public boolean cancel()
	    			throws RemoteException {
	    		Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		boolean ret = false;
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			remote.transact(TRANSACTION_cancel, data, reply, 0);
	    			reply.readException();
	    			ret = (reply.readInt() != 0) ? true : false;
	    		}
	    		finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
	    		
	    		return ret;
	    	}
	    }
	}
	
	public void registerCallback(IFilerEncryptCallback callback) throws RemoteException;
	
	public void unregisterCallback(IFilerEncryptCallback callback) throws RemoteException;
	
	public void encrypt(String[] fileNames, String password) throws RemoteException;
	
	public void decrypt(String[] fileNames, String password) throws RemoteException;
	
	public int getStatus() throws RemoteException;
	
	public boolean cancel() throws RemoteException;
}
