/*
 * Defines the binder interface through which a client registers a progress callback and starts,
 * pauses, cancels and finishes the folder lock job. Stub decodes each transaction code and calls
 * the matching method on the service side. Proxy sends each call synchronously and waits for the
 * reply, rethrowing any exception the service wrote. The callback object is passed as a strong
 * binder and turned back into a callback with IMyDocumentFolderLockCallback.Stub.asInterface on
 * the receiving side.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ファイルロックインターフェース.
 *
 */
public interface IMyDocumentFolderLockService extends IInterface {
	/**
	 * 登録.
	 *
	 * @param callback コールバック
	 * @throws RemoteException
	 */
	public void register(final IMyDocumentFolderLockCallback callback) throws RemoteException;

	/**
	 * 登録解除.
	 *
	 * @param callback コールバック
	 * @throws RemoteException
	 */
	public void unregister(final IMyDocumentFolderLockCallback callback) throws RemoteException;

	/**
	 * 開始.
	 *
	 * @throws RemoteException
	 */
	public void start() throws RemoteException;

	/**
	 * 一時中断.
	 *
	 * @throws RemoteException
	 */
	public void pause() throws RemoteException;

	/**
	 * キャンセル.
	 *
	 * @throws RemoteException
	 */
	public boolean cancel() throws RemoteException;

	/**
	 * 完了.
	 * @throws RemoteException
	 */
	public void finish() throws RemoteException;

	/**
	 * Remoteオブジェクトの抽象クラス.
	 *
	 */
	public static abstract class Stub extends Binder implements
			IMyDocumentFolderLockService {
		/** Descriptor.*/
		private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.mydocument.IMyDocumentFolderLockService";
		/**
		 * Six consecutive codes from FIRST_CALL_TRANSACTION, one per method. Proxy and onTransact
		 * must use the same numbering.
		 */
		static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_finish = (IBinder.FIRST_CALL_TRANSACTION + 5);
		/**
		 * Stub処理.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * オブジェクト変換.
		 *
		 * @param obj バインダー
		 * @return サービスのインターフェース
		 */
		public static IMyDocumentFolderLockService asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A local binder is returned as is, so in-process callers reach the service directly
			// without parcels.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null
					&& iin instanceof IMyDocumentFolderLockService) {
				return (IMyDocumentFolderLockService) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * オブジェクトバインド.
		 */
		@Override
		public IBinder asBinder() {

			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register: {

				data.enforceInterface(DESCRIPTOR);
				// The callback's binder is rebuilt with the callback Stub's asInterface: a Proxy
				// when the client is in another process, the client's own Stub when it is in the
				// same one.
				this
						.register(IMyDocumentFolderLockCallback.Stub
								.asInterface(data.readStrongBinder()));
				// writeNoException precedes any result, because the Proxy calls readException
				// before reading values.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {

				data.enforceInterface(DESCRIPTOR);
				this
						.unregister(IMyDocumentFolderLockCallback.Stub
								.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_start: {
				data.enforceInterface(DESCRIPTOR);
				this.start();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pause: {
				data.enforceInterface(DESCRIPTOR);
				this.pause();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.cancel();
				reply.writeNoException();
				// The boolean result follows the no-exception marker, matching the read order in
				// Proxy.cancel.
				reply.writeInt((result) ? 1 : 0);
				return true;
			}
			case TRANSACTION_finish: {
				data.enforceInterface(DESCRIPTOR);
				this.finish();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * 外部の処理呼び出し用.
		 *
		 */
		private static class Proxy implements IMyDocumentFolderLockService {
			private IBinder mRemote;

			Proxy(final IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * 登録処理.
			 */
			@Override
			public void register(final IMyDocumentFolderLockCallback callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which asInterface on the far side
					// turns back into null.
					_data
							.writeStrongBinder(((callback != null) ? callback
									.asBinder() : null));
					// Flags 0 make this a blocking two-way call; the reply is needed for
					// readException.
					mRemote.transact(Stub.TRANSACTION_register, _data, _reply,
							0);
					// Rethrows on this side any exception the service wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * オブジェクト登録解除.
			 */
			@Override
			public void unregister(final IMyDocumentFolderLockCallback callback)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data
							.writeStrongBinder(((callback != null) ? callback
									.asBinder() : null));
					mRemote.transact(Stub.TRANSACTION_unregister, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 非同期処理開始.
			 */
			@Override
			public void start() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 非同期処理一時停止.
			 */
			@Override
			public void pause() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 非同期処理取り消し.
			 */
			@Override
			public boolean cancel() throws RemoteException {


				// Stays false if the call fails before the reply is read; the exception still
				// propagates.
				boolean ret = false;

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote
							.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
					_reply.readException();
					// Nonzero is read as true, matching writeInt(1 or 0) in onTransact.
					ret = (0 != _reply.readInt()) ? true : false;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			/**
			 * 非同期処理完了.
			 */
			@Override
			public void finish() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote
							.transact(Stub.TRANSACTION_finish, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
