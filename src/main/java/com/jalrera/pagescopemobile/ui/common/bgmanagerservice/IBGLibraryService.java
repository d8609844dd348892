/*
 * Defines four synchronous calls between the manager and library service over Binder: run the
 * stored job, pass a library result, cancel by command type, and ask whether a scan is running.
 * Stub receives transactions with codes 1 to 4 and calls the implementing object, while Proxy
 * writes the descriptor token and arguments, sends the same codes and reads back any exception and
 * result. asInterface picks between them, returning the object itself within one process and a
 * Proxy otherwise. The codes, the argument order and the descriptor must match on both sides, or
 * calls reach the wrong method or are rejected.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * BGManagerとBGAppのリクエスト通信I/F用のAIDL。<br>
 * <br>
 */
public interface IBGLibraryService extends IInterface {

	/**
	 * Execute function.
	 * <br>機能説明：ジョブ実行要求をライブラリ呼出元へ依頼するメソッド。
	 * <br>備考：同期版。
	 */
    public void execute() throws RemoteException;

	/**
	 * Set Library result function.
	 * <br>機能説明：Libraryの処理実行結果を受け取るメソッド。
	 * <br>備考：同期版。
	 * @param result - Libraryの結果。
	 */
    public void setLibraryResult(int result) throws RemoteException;

	/**
	 * Cancel Function.
	 * <br>機能説明：ジョブキャンセル要求をライブラリ呼出元へ依頼するメソッド。
	 *               処理実行中のジョブを中断する。
	 * <br>備考：同期版。
	 * 
	 * @param commandType - ジョブ種類。 
	 */
    public void cancelFunction(int commandType) throws RemoteException;

	/**
	 * Scan Excute function.
	 * <br>機能説明：スキャンジョブの実行状態通知依頼するメソッド。
	 * <br>備考：同期処理。
	 * 
	 * @return スキャン実行状態（true：スキャン中、false以外）
	 */
    public boolean isScanExecute() throws RemoteException;

	
    /**
     * Stubクラス。
     */
    abstract class Stub extends Binder implements IBGLibraryService {
    	/** 記述子 */
        private static final String DESCRIPTOR = "com.jalrera.pagescopemobile.ui.common.bgmanagerservice.IBGLibraryService";

        /** コンストラクタ。インターフェイスを登録する。 */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to in-process
            // callers, which asInterface depends on.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * インターフェース インスタンスにキャストする。
         *
         * @param binder バインダー
         * @return インターフェース。パラメータがnullならnullを返す。
         */
        public static IBGLibraryService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }
            // Within the same process the stub itself is returned, so calls run directly without
            // parceling.
            IInterface iif = binder.queryLocalInterface(DESCRIPTOR);
            if (iif != null && iif instanceof IBGLibraryService) {
                return (IBGLibraryService) iif;
            }
            // Any other binder is wrapped so that each method call becomes a transaction.
            return new Proxy(binder);
        }

        /** {@inheritDoc} */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Binderから受信したコマンドを処理する。
         *
         * @param code トランザクションコード。
         * @param data このトランザクションでBinderに送信するデータ。
         * @param reply このトランザクションの戻り値を保持するデータ。
         * @param flags メソッドを呼び出すときに使うオプションビット(FLAG_ONEWAYの場合は非同期)
         * @return 呼び出しが成功した場合はtrue。呼び出し先がコマンドを認識せずに実行できなかった場合はfalse。
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes map as 1 execute, 2 setLibraryResult, 3 cancelFunction, 4 isScanExecute, and
            // must equal the numbers Proxy sends.
            switch (code) {


            case INTERFACE_TRANSACTION:
                // Answers the framework's interface query with the descriptor string.
                reply.writeString(DESCRIPTOR);
                return true;

            case 1: {
                // enforceInterface checks the leading token against this descriptor, which Proxy
                // writes with writeInterfaceToken before any argument.
                data.enforceInterface(DESCRIPTOR);
                this.execute();
                // The no-exception marker must come first because the proxy calls readException
                // before reading any result.
                reply.writeNoException();
                return true;
            }

            case 2: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the single int that Proxy wrote right after the token.
                this.setLibraryResult(data.readInt());
                reply.writeNoException();
                return true;
            }

            case 3: {
                data.enforceInterface(DESCRIPTOR);
                this.cancelFunction(data.readInt());
                reply.writeNoException();
                return true;
            }
            
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                boolean retbool = this.isScanExecute();
                reply.writeNoException();
                // Booleans travel as int 1 or 0, and the proxy treats any nonzero value as true.
                reply.writeInt(retbool ? 1 : 0);
                return true;
            }
            }
            // Codes not listed here go to Binder's own handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * IBGLibraryService インタフェースを実装したクラス
         */
        private static class Proxy implements IBGLibraryService {
            /**
             * 送信先のオブジェクト
             */
            private IBinder mRemote;

            /**
             * リモート内のオブジェクトにアクセスして、リモート オブジェクトを操作できます。
             * @param remote - IBinder
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /** {@inheritDoc} */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Execute function.
             * <br>機能説明：ジョブ実行要求をライブラリ呼出元へ依頼するメソッド。
             * <br>備考：同期版。
             */
            @Override
            public void execute() throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that returns once the remote method has
                    // finished.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        	/**
        	 * Set Library result function.
        	 * <br>機能説明：Libraryの処理実行結果を受け取るメソッド。
        	 * <br>備考：同期版。
        	 * @param result - Libraryの結果。
        	 */
            @Override
            public void setLibraryResult(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument follows the token, in the order onTransact reads them.
                    data.writeInt(result);
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
        	/**
        	 * Cancel Function.
        	 * <br>機能説明：ジョブキャンセル要求をライブラリ呼出元へ依頼するメソッド。
        	 *               処理実行中のジョブを中断する。
        	 * <br>備考：同期版。
        	 * 
        	 * @param commandType - ジョブ種類。 
        	 */
            @Override
            public void cancelFunction(int commandType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as setLibraryResult, token then one int, sent with code 3.
                    data.writeInt(commandType);
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Scan Excute function.
             * <br>機能説明：スキャンジョブの実行状態通知依頼するメソッド。
             * <br>備考：同期処理。
             * 
             * @return スキャン実行状態（true：スキャン中、false以外）
             */
            @Override
            public boolean isScanExecute() throws RemoteException {
                boolean retbool = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Read after readException, in the order the stub writes them: status first,
                    // then the value.
                    retbool = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retbool;
            }            
        }
    }
}
