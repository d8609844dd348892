/*
 * Binder interface with one one-way call, onLoaded, for reporting a finished page. Stub is the
 * receiving side: its onTransact unpacks transaction code 1 and calls onLoaded. Proxy is the
 * sending side and packs the same arguments in the same order. asInterface hands back the local
 * object when the binder lives in this process, otherwise a Proxy.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
*	Bitmapの読み込み結果を受け取るためのコールバックインタフェース.
*/
public interface IBitmapFactoryCallback extends IInterface {

	void onLoaded(int pageNum, String path) throws RemoteException;

	
	public static abstract class Stub extends Binder implements IBitmapFactoryCallback{
		
		/**
		 * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
		 * so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.common.service.IBitmapFactoryCallback";
	
		public static IBitmapFactoryCallback asInterface(IBinder binder){
			if(binder == null) return null;
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			// In the same process queryLocalInterface returns the Stub itself, so calls skip
			// parceling entirely.
			if(iin==null || !(iin instanceof IBitmapFactoryCallback)){
				return new IBitmapFactoryCallback.Stub.Proxy(binder);
			}
			return (IBitmapFactoryCallback)iin;
		}
		
		public Stub(){
			this.attachInterface(this,DESCRIPTOR);
		}
		
		@Override
		public IBinder asBinder(){ return this; }
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException{
			boolean result = true;
			switch(code){
			default:
				// Unknown codes fall through to Binder's default handling.
				result = super.onTransact(code,data,reply,flag);
				break;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case 1:
				data.enforceInterface(DESCRIPTOR);
				// Reads int then string, matching the order Proxy writes them.
				onLoaded(data.readInt(), data.readString());
				break;
			}
			return result;
		}
		
		private static class Proxy implements IBitmapFactoryCallback{
			
			private IBinder remote;
			
			Proxy(IBinder remote){
				this.remote = remote;
			}

			@Override
			public IBinder asBinder(){ return remote; }
			
			@Override
			public void onLoaded(int pageNum,String path) throws RemoteException{
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(pageNum);
					_data.writeString(path);
					// FLAG_ONEWAY returns without waiting and with no reply parcel, so exceptions
					// thrown by the receiver's onLoaded do not come back to the caller.
					remote.transact(1, _data,null,IBinder.FLAG_ONEWAY);
				}finally{
					_data.recycle();
				}
			}
		}
	}
}
// end of file
