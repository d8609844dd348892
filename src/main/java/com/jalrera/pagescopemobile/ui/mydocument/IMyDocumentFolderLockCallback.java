/*
 * Defines the binder callback that the folder lock service uses to report progress and completion
 * to a client. Stub receives calls and decodes the parcel fields in order, while Proxy encodes
 * them in the same order and sends them one way, so the sender never waits for the receiver.
 * asInterface hands back the local object when caller and receiver share a process and wraps the
 * binder in a Proxy otherwise.
 */
package com.jalrera.pagescopemobile.ui.mydocument;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * <p>
 *
 * コールバック定義用の抽象.
 *
 * </p>
 *
 */
public interface IMyDocumentFolderLockCallback extends android.os.IInterface {
	/**
	 *
	 * 進捗状況.
	 *
	 */
	public void onProgress(final long allPos,
	                       final long allMax,
	                       final long onePos,
	                       final String fileName,
	                       final long oneMax,
	                       final long result,
	                       final boolean hasNext,
	                       final List<String> fileNames)
	                       		throws RemoteException;

	/**
	 *
	 * 完了.
	 */
	public void onFinished() throws RemoteException;

	/**
	 * <p>Remote用のクラス定義.</p>
	 */
	public static abstract class Stub extends Binder implements IMyDocumentFolderLockCallback {
		/**
		 * Descriptor written as the interface token and checked by enforceInterface on every call;
		 * both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.mydocument.IMyDocumentFolderLockCallback";
		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Stub and Proxy must agree on
		 * them, so changing one means changing both.
		 */
		static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 1);
		/**
		 * オブジェクト定義.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 *
		 * オブジェクト変換.
		 *
		 */
		public static IMyDocumentFolderLockCallback asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns the object attached in the constructor only when the
			// binder lives in this process. That path skips parceling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null
					&& iin instanceof IMyDocumentFolderLockCallback) {
				return (IMyDocumentFolderLockCallback) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * バインダーを返します.
		 *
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
				case TRANSACTION_onProgress: {
					data.enforceInterface(DESCRIPTOR);
					// Fields are read in exactly the order Proxy.onProgress writes them: three
					// longs, the file name, two longs, the flag as an int, then the list. Any
					// change to one side must match the other.
					final long allPos = data.readLong();
					final long allMax = data.readLong();
					final long onePos = data.readLong();

					final String fileName = data.readString();

					final long oneMax = data.readLong();
					final long result = data.readLong();

					// Booleans travel as ints, with any nonzero value meaning true.
					final boolean hasNext = (0 != data.readInt()) ? true : false;
					final List<String> fileNames = data.createStringArrayList();
					this.onProgress(allPos, allMax, onePos,
					        			fileName, oneMax, result, hasNext, fileNames);
					return true;
				}
				case TRANSACTION_onFinished: {
					data.enforceInterface(DESCRIPTOR);
					this.onFinished();
					return true;
				}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				IMyDocumentFolderLockCallback {
			private IBinder mRemote;

			Proxy(final IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 *
			 * 進捗状況を通知します.
			 *
			 */
			@Override
			public void onProgress(final long allPos,
			                       final long allMax,
			                       final long onePos,
			                       final String fileName,
			                       final long oneMax,
			                       final long result,
			                       final boolean hasNext,
			                       final List<String> fileNames)
			                       		throws RemoteException {

				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeLong(allPos);
					_data.writeLong(allMax);
					_data.writeLong(onePos);

					_data.writeString(fileName);

					_data.writeLong(oneMax);
					_data.writeLong(result);

					_data.writeInt((hasNext) ? 1 : 0);
					_data.writeStringList(fileNames);
					// FLAG_ONEWAY sends without waiting and with no reply parcel, so remote
					// exceptions are not reported back to the sender.
					mRemote.transact(Stub.TRANSACTION_onProgress, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 *
			 * 完了を通知します.
			 *
			 */
			@Override
			public void onFinished() throws RemoteException {

				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onFinished, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
