/*
 * Binder interface of the bitmap service with eight operations mapped to transaction codes 1 to 8
 * in declaration order. Stub's onTransact checks the interface token, unpacks arguments and calls
 * the matching method; Proxy packs arguments in the same order and sends them. Codes 1 to 6 are
 * one-way: the caller does not wait and gets no reply. Codes 7 and 8 are synchronous and exchange
 * a reply, so registerCallback and unregisterCallback have finished on the service side when they
 * return.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 *	Bitmap読み込みサービスのインタフェース.
*/
public interface IBitmapFactoryService extends IInterface{

	void loadBitmap(String path)throws RemoteException;

	void loadPage(String path, int pageNum)throws RemoteException;

	void cancelPage(String path, int pageNum)throws RemoteException;

	void loadPages(String path, String[] targetFiles, int pageMode) throws RemoteException;

	void deleteFile(String path) throws RemoteException;

	void cancel() throws RemoteException;

	void registerCallback(IBitmapFactoryCallback cb) throws RemoteException;

	void unregisterCallback(IBitmapFactoryCallback cb) throws RemoteException;

	
	public static abstract class Stub extends Binder implements IBitmapFactoryService{
		
		/**
		 * Token written by every Proxy call and checked by enforceInterface; both sides must agree
		 * on it.
		 */
		private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.common.service.IBitmapFactoryService";
		
		public static IBitmapFactoryService asInterface(IBinder binder){
			if(binder == null) return null;
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			// instanceof is false for a null result, so a Proxy is built whenever no local object
			// is found.
			if(iin instanceof IBitmapFactoryService) return (IBitmapFactoryService)iin;
			return new IBitmapFactoryService.Stub.Proxy(binder);
		}
		
		public Stub(){
			this.attachInterface(this, DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder(){ return this; }
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException{
			boolean result = true;
			// Case numbers must match the codes Proxy passes to transact; changing one side alone
			// sends a call to the wrong method.
			switch(code){
			default:
				result = super.onTransact(code,data,reply,flag);
				break;
			// Answers the binder interface query with the descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case 1:
				data.enforceInterface(DESCRIPTOR);
				loadBitmap(data.readString());
				break;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				loadPage(data.readString(),data.readInt());
				break;
			case 3:
				data.enforceInterface(DESCRIPTOR);
				cancelPage(data.readString(),data.readInt());
				break;
			case 4:
				data.enforceInterface(DESCRIPTOR);
				// Reads path, string array, then mode, the same order loadPages writes them.
				loadPages(data.readString(),data.createStringArray(),data.readInt());
				break;
			case 5:
				data.enforceInterface(DESCRIPTOR);
				deleteFile(data.readString());
				break;
			case 6:
				data.enforceInterface(DESCRIPTOR);
				cancel();
				break;
			case 7:
				data.enforceInterface(DESCRIPTOR);
				// readStrongBinder yields the client's callback binder; asInterface turns it into
				// a Proxy, or the local Stub when caller and service share a process.
				registerCallback(IBitmapFactoryCallback.Stub.asInterface(data.readStrongBinder()));
				// Needed so Proxy's readException succeeds; one-way cases must not touch reply,
				// which is null for them.
				reply.writeNoException();
				break;
			case 8:
				data.enforceInterface(DESCRIPTOR);
				unregisterCallback(IBitmapFactoryCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				break;
			}
			return result;
		}
		
		private static class Proxy implements IBitmapFactoryService{
			
			private IBinder remote;
			
			Proxy(IBinder remote){
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder(){ return remote; }
			
			@Override
			public void loadBitmap(String path) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					// One-way: returns once the transaction is sent, before the service has loaded
					// anything.
					remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}
			
			@Override
			public void loadPage(String path, int pageNum) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					_data.writeInt(pageNum);
					// Writes path then pageNum, matching case 2.
					remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}

			@Override
			public void cancelPage(String path, int pageNum) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					_data.writeInt(pageNum);
					// Same layout as loadPage, sent under code 3.
					remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}

			@Override
			public void loadPages(String path, String[] targetFiles, int pageMode) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					// Order path, array, mode must match case 4.
					_data.writeStringArray(targetFiles);
					_data.writeInt(pageMode);
					remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
				}finally {
					_data.recycle();
				}
			}

			@Override
			public void deleteFile(String path) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(path);
					remote.transact(5, _data,null,IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}

			@Override
			public void cancel() throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; cancel takes no arguments.
					remote.transact(6,_data,null,IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}
			
			 @Override
			 public void registerCallback(
					 IBitmapFactoryCallback cb) throws RemoteException{
				 Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 // A null callback goes across as a null binder, which asInterface on the
					 // service side turns back into null.
					 _data.writeStrongBinder((cb!=null?cb.asBinder():null));
					 // Flags 0 makes this synchronous: the thread blocks until the service has run
					 // registerCallback, and readException rethrows any exception the service
					 // wrote.
					 remote.transact(7, _data, _reply, 0);
					 _reply.readException();
				 }finally{
					 // Both parcels are recycled even when transact or readException throws.
					 _reply.recycle();
					 _data.recycle();
				 }
			 }
			 
			 @Override
			 public void unregisterCallback(
					 IBitmapFactoryCallback cb) throws RemoteException{
				 Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeStrongBinder((cb!=null?cb.asBinder():null));
					 // Synchronous like registerCallback, so the callback is removed before this
					 // returns.
					 remote.transact(8,_data,_reply,0);
					 _reply.readException();
				 }finally{
					 _reply.recycle();
					 _data.recycle();
				 }
			 }
		}
	}
}
// end of file
