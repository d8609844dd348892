/*
 * Defines a Binder IPC interface for submitting command lists to a background manager and for
 * querying, pausing, resuming, cancelling and configuring its transactions. A client gets an
 * IBGManager from Stub.asInterface: in the same process that is the service object itself,
 * otherwise a Proxy that packs each call's arguments into a Parcel, sends it with a transaction
 * code and unpacks the reply. On the service side Stub.onTransact reads the arguments back in the
 * same order, calls the subclass's implementation and writes the results. For every method, Proxy
 * and onTransact must agree on the code, the argument order and the reply layout.
 */
package jp.co.dalvolor.bgmanagerif;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * クラス名：IBGManager<br>
 * <br>
 * 処理概要：AIDLに記載されているメソッドの内容<br>
 *
 */
public interface IBGManager extends IInterface{
	/**
	* 処理概要：BGコマンド登録IPC通信処理<br>
	* @param command[in]：コマンド
	* @return トランザクション番号
	*/
	public int submitCommands(List<Command> command)throws RemoteException;
	
	/**
	* 処理概要：BGコマンド登録IPC通信処理<br>
	* @param command[in]：コマンド
	* @param control[in]：制御値
	* @return トランザクション番号
	*/
	public int submitCommandsWithId(List<Command> command, int control)throws RemoteException;
	
	/**
	* 処理概要：トランザクション動作状態取得IPC通信処理<br>
	* @param transactionNo[in]：トランザクション番号
	* @return トランザクション動作状態
	*/
	public int getTransactionState(int transactionNo)throws RemoteException;

	/**
	* 処理概要：BGアプリエラー数取得IPC通信処理<br>
	* @param transactionNo[in]：トランザクション番号
	* @return 指定されたトランザクション番号を持つトランザクションに登録されたBGアプリエラーの件数を返します。
	*/
	public int getErrorCount( int transactionNo)throws RemoteException;
	
	/**
	* 処理概要：トランザクション情報取得IPC通信処理<br>
	* @param transactionlist[out]：トランザクション情報
	* @return 取得結果
	*/
	public int getTransactionList(List<BGTransList> transactionlist)throws RemoteException;

	/**
	* 処理概要：エラー一覧取得IPC通信処理<br>
	* @param errlist[out]：エラー一覧
	* @return 取得結果
	*/
	public int getErrorList(List<BGTransErrList> errlist)throws RemoteException;
	
	/**
	* 処理概要：トランザクション中断IPC通信処理<br>
	* @param controlNo[in]：トランザクション管理番号
	*/
	public void cancelTransaction(int controlNo)throws RemoteException;

	/**
	* 処理概要：バックグラウンドマネージャのバックグラウンド処理状態取得IPC通信処理<br>
	* @return 処理状態
	*/
	public boolean isBusy()throws RemoteException;

	/**
	* 処理概要：アプリケーションパラメーター設定IPC通信処理<br>
	* @param app_key[in]：パラメータキー
	* @param app_value[in]：パラメータ
	*/
	public void setAppParams(String app_key, String app_value)throws RemoteException;

	/**
	* 処理概要：トランザクション動作許可・禁止指定IPC通信処理<br>
	* @param enabled[in]：動作状態
	* @param transactionNo[in]：トランザクション番号
	*/
	public void setEnabledForTransaction(boolean enabled, int transactionNo)throws RemoteException;

	/**
	* 処理概要：コマンド実行結果取得IPC通信処理<br>
	* @param transactionNo[in]：トランザクション番号
	* @return ：コマンド実行結果<br>
	*/
	public int getCommandResult(int transactionNo)throws RemoteException;

	/**
	* 処理概要：BGMFPのスクリプトに渡すデータファイルのパスを決定するIPC通信処理<br>
	* @param cmd[in]：コマンド種別
	* @param mfp_id[in]：ID
	* @param in_filepath[in]：渡すデータファイルのパス
	*/
	public void setFileParams(String cmd, String mfp_id, String in_filepath)throws RemoteException;

	/**
	* 処理概要：アプリケーション情報設定IPC通信処理<br>
	* @param save_path[in]：データ保存先のパス
	*/
	public void setSavePath(String save_path)throws RemoteException;

	/**
	* 処理概要：トランザクション一時停止IPC通信処理<br>
	* @param transactionNo[in]：トランザクション番号
	*/
	public void pauseTransaction(int transactionNo)throws RemoteException;

	/**
	* 処理概要：トランザクション動作許可・禁止指定IPC通信処理<br>
	* @param enabled[in]：動作状態
	*/
	public void setEnabled(boolean enabled)throws RemoteException;

	/**
	* 処理概要：トランザクション再開IPC通信処理<br>
	* @param transID[in]：再開させるトランザクション番号
	*/
	public void resumeTransaction(int transID)throws RemoteException;

	/**
	* 処理概要：IPC通信タイムアウト時間設定IPC通信処理<br>
	* @param time[in]：タイムアウト時間
	*/
	public void setWaitTime(long time)throws RemoteException;

	//トランザクションコード
	static final int TRANSACTION_SUBMIT_COMMANDS = IBinder.FIRST_CALL_TRANSACTION;
	/**
	 * Codes are FIRST_CALL_TRANSACTION plus a fixed offset; since FIRST_CALL_TRANSACTION is 1,
	 * TRANSACTION_SUBMIT_COMMANDS is 1 and this one is 2. Client and service must share the same
	 * numbering, or onTransact would run the wrong case on a call's Parcel.
	 */
	static final int TRANSACTION_SUBMIT_COMMANDS_WITH_ID = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_GET_TRANSACTION_STATE = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_GET_ERROR_COUNT = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_GET_TRANSACTION_LIST = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_GET_ERROR_LIST = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_CANCEL_TRANSACTION = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_IS_BUSY = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_SET_APP_PARAMS = (IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_SET_ENABLEDFORTRANSACTION = (IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_GET_COMMANDS_RESULT = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_SET_FILEPARAMS = (IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_SET_SAVEPATH = (IBinder.FIRST_CALL_TRANSACTION + 12);
	static final int TRANSACTION_PAUSE_TRANSACTION = (IBinder.FIRST_CALL_TRANSACTION + 13);
	static final int TRANSACTION_SET_ENABLED = (IBinder.FIRST_CALL_TRANSACTION + 14);
	static final int TRANSACTION_RESUME_TRANSACTION = (IBinder.FIRST_CALL_TRANSACTION + 15);
	static final int TRANSACTION_SET_WAITTIME = (IBinder.FIRST_CALL_TRANSACTION + 16);

	/**
	 * Service-side base class: a concrete subclass implements the IBGManager methods, and
	 * onTransact turns incoming Binder calls into calls on them. The nested Proxy is the client
	 * side of the same wire format.
	 */
	abstract class Stub extends Binder implements IBGManager {

		/**
		 * Client-side implementation used when the service lives in another process; every method
		 * follows one pattern: obtain two Parcels, write the interface token and arguments,
		 * transact synchronously, rethrow any service exception through readException, read the
		 * results, and recycle both Parcels in finally.
		 */
		private static class Proxy implements IBGManager {
			/**
			 * Binder of the remote service; every call goes through its transact.
			 */
			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			public android.os.IBinder asBinder() {
				return this.remote;
			}
			
			/**
			* 処理概要：BGコマンド登録IPC通信処理<br>
			* @param command[in]：コマンド
			* @return トランザクション番号
			*/
			public int submitCommands(List<Command> command)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					// The token is written first because onTransact's enforceInterface reads and
					// checks it before any argument.
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					// writeTypedList writes the count, then each Command through its
					// writeToParcel, which in turn writes its BGparameter and BGMFPparameter.
					data.writeTypedList(command);
					// Flags 0 makes this a blocking two-way call that returns once the service has
					// filled reply.
					remote.transact(Stub.TRANSACTION_SUBMIT_COMMANDS, data, reply, 0);
					// The service writes its exception status before the result, so readException
					// must come first; a service-side exception is rethrown here and the result is
					// never read.
					reply.readException();
					_trans_result = reply.readInt();
				}finally{
					// Recycling in finally returns both Parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}

				return _trans_result;
			}

			/**
			* 処理概要：BGコマンド登録IPC通信処理<br>
			* @param command[in]：コマンド
			* @param control[in]：制御値
			* @return トランザクション番号
			*/
			public int submitCommandsWithId(List<Command> command,int control)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeTypedList(command);
					// control follows the list, matching the order the WITH_ID case in onTransact
					// reads them.
					data.writeInt(control);
					remote.transact(Stub.TRANSACTION_SUBMIT_COMMANDS_WITH_ID, data, reply, 0);
					reply.readException();
					_trans_result = reply.readInt();
				}finally{
					reply.recycle();
					data.recycle();
				}

				return _trans_result;
			}

			/**
			* 処理概要：トランザクション動作状態取得IPC通信処理<br>
			* @param transactionNo[in]：トランザクション番号
			* @return トランザクション動作状態
			*/
			public int getTransactionState(int transactionNo)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_GET_TRANSACTION_STATE, data, reply, 0);
					reply.readException();
					_trans_result = reply.readInt();
				}finally{
					reply.recycle();
					data.recycle();
				}

				return _trans_result;
				
			}

			/**
			* 処理概要：BGアプリエラー数取得IPC通信処理<br>
			* @param transactionNo[in]：トランザクション番号
			* @return 指定されたトランザクション番号を持つトランザクションに登録されたBGアプリエラーの件数を返します。
			*/
			public int getErrorCount(int transactionNo)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_GET_ERROR_COUNT, data, reply, 0);
					reply.readException();
					_trans_result = reply.readInt();
				}finally{
					reply.recycle();
					data.recycle();
				}

				return _trans_result;
			}

			/**
			* 処理概要：トランザクション情報取得IPC通信処理<br>
			* @param transactionlist[out]：トランザクション情報
			* @return 取得結果
			*/
			public int getTransactionList(List<BGTransList> transactionlist)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data
							.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					// No arguments are sent; the list parameter is only filled from the reply.
					remote.transact(Stub.TRANSACTION_GET_TRANSACTION_LIST, data, reply,
							0);
					reply.readException();
					// The reply holds the int result first, then the typed list, matching the
					// order onTransact writes them; the entries are placed into the caller's
					// transactionlist.
					_trans_result = reply.readInt();
					// リストを返す
					reply.readTypedList(transactionlist, BGTransList.CREATOR);
				}finally{
					reply.recycle();
					data.recycle();
				}
				return _trans_result;
			}
			
			/**
			* 処理概要：エラー一覧取得IPC通信処理<br>
			* @param errlist[out]：エラー一覧
			* @return 取得結果
			*/
			public int getErrorList(List<BGTransErrList> errlist)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data
							.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					remote.transact(Stub.TRANSACTION_GET_ERROR_LIST, data, reply,
							0);
					reply.readException();
					_trans_result = reply.readInt();
					// Entries are rebuilt through BGTransErrList.CREATOR and placed into the
					// caller's errlist.
					reply.readTypedList(errlist, BGTransErrList.CREATOR);
				}finally{
					reply.recycle();
					data.recycle();
				}
				return _trans_result;
			}

			/**
			* 処理概要：トランザクション中断IPC通信処理<br>
			* @param controlNo[in]：トランザクション管理番号
			*/
			public void cancelTransaction(int controlNo)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(controlNo);
					remote.transact(Stub.TRANSACTION_CANCEL_TRANSACTION, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：BGマネージャのバックグラウンド処理状態取得IPC通信処理<br>
			* @return 処理状態
			*/
			public boolean isBusy() throws RemoteException {
				// 変数宣言
				boolean _trans_result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
									"jp.co.dalvolor.bgmanagerif.IBGManager");
					remote.transact(Stub.TRANSACTION_IS_BUSY, data, reply, 0);
					reply.readException();
					// Any nonzero int reads as true; the service writes 1 for busy and 0
					// otherwise.
					_trans_result = 0 != reply.readInt();
				}finally{
					reply.recycle();
					data.recycle();
				}

				return _trans_result;
			}
			
			/**
			* 処理概要：アプリケーションパラメーター設定IPC通信処理<br>
			* @param app_key[in]：パラメータキー
			* @param app_value[in]：パラメータ
			*/
			public void setAppParams(String app_key, String app_value)
					throws RemoteException {
				// 変数宣言
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					// Key then value; onTransact reads the two strings in this order, so swapping
					// them here would swap them on the service side.
					data.writeString(app_key);
					data.writeString(app_value);
					remote.transact(Stub.TRANSACTION_SET_APP_PARAMS, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：トランザクション動作許可・禁止指定IPC通信処理<br>
			* @param enabled[in]：動作状態
			* @param transactionNo[in]：トランザクション番号
			*/
			public void setEnabledForTransaction(boolean enabled, int transactionNo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					// The flag goes as 1 or 0 ahead of the transaction number, and onTransact
					// decodes it with != 0. BGTransList's enabled field uses the opposite
					// encoding, 0 for true, so the two must not be mixed.
					data.writeInt(enabled?1:0);
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_SET_ENABLEDFORTRANSACTION, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：コマンド実行結果取得IPC通信処理<br>
			* @param transactionNo[in]：トランザクション番号
			* @return ：コマンド実行結果<br>
			*/
			public int getCommandResult(int transactionNo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _trans_result;

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_GET_COMMANDS_RESULT, data, reply, 0);
					reply.readException();
					_trans_result = reply.readInt();
				}finally{
					reply.recycle();
					data.recycle();
				}
				return _trans_result;
			}

			/**
			* 処理概要：BGMFPのスクリプトに渡すデータファイルのパスを決定するIPC通信処理<br>
			* @param cmd[in]：コマンド種別
			* @param mfp_id[in]：ID
			* @param in_filepath[in]：渡すデータファイルのパス
			*/
			public void setFileParams(String cmd, String mfp_id, String in_filepath) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					// Three strings in the order cmd, mfp_id, in_filepath, which onTransact reads
					// back as its three arguments.
					data.writeString(cmd);
					data.writeString(mfp_id);
					data.writeString(in_filepath);
					remote.transact(Stub.TRANSACTION_SET_FILEPARAMS, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：アプリケーション情報設定IPC通信処理<br>
			* @param save_path[in]：データ保存先のパス
			*/
			public void setSavePath(String save_path) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeString(save_path);
					remote.transact(Stub.TRANSACTION_SET_SAVEPATH, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：トランザクション一時停止IPC通信処理<br>
			* @param transactionNo[in]：トランザクション番号
			*/
			public void pauseTransaction(int transactionNo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_PAUSE_TRANSACTION, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：トランザクション動作許可・禁止指定IPC通信処理<br>
			* @param enabled[in]：動作状態
			*/
			public void setEnabled(boolean enabled) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					// Same 1-or-0 encoding as setEnabledForTransaction, but with no transaction
					// number after it.
					data.writeInt(enabled?1:0);
					remote.transact(Stub.TRANSACTION_SET_ENABLED, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：トランザクション再開IPC通信処理<br>
			* @param transactionNo[in]：再開させるトランザクション番号
			*/
			public void resumeTransaction(int transactionNo) throws RemoteException{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try{
					data.writeInterfaceToken(
							"jp.co.dalvolor.bgmanagerif.IBGManager");
					data.writeInt(transactionNo);
					remote.transact(Stub.TRANSACTION_RESUME_TRANSACTION, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			* 処理概要：IPC通信タイムアウト時間設定IPC通信処理<br>
			* @param time[in]：タイムアウト時間
			*/
			public void setWaitTime(long time) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken("jp.co.dalvolor.bgmanagerif.IBGManager");
					// A long takes eight bytes on the wire, so the service must read it with
					// readLong, as the SET_WAITTIME case does.
					data.writeLong(time);
					remote.transact(Stub.TRANSACTION_SET_WAITTIME, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * attachInterface registers this object under the descriptor, so queryLocalInterface in
		 * asInterface can hand it straight back to callers in the same process.
		 */
		public Stub() {
			this.attachInterface(this, "jp.co.dalvolor.bgmanagerif.IBGManager");
		}

		/**
		 * A null binder gives null. If the binder is a local Stub registered under the descriptor,
		 * it is returned as is and calls run as plain method calls without Parcels; otherwise the
		 * binder is wrapped in a new Proxy.
		 */
		public static IBGManager asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
			if (iin != null && iin instanceof IBGManager) {
				return (IBGManager) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * Stub is its own Binder, so it returns itself; the Proxy instead returns the remote
		 * binder it wraps.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call by code. Each case checks the interface token, reads the
		 * arguments in the order the Proxy wrote them, calls the implementation, then writes the
		 * exception status before any result. _result stays true for every handled code; only the
		 * default branch can change it.
		 */
		@SuppressWarnings("unused")
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			// 変数宣言
			boolean _result = true;

			switch (code) {
			// Answers the descriptor query Binder uses to identify the interface, returning at
			// once before the token check the other cases perform.
			case INTERFACE_TRANSACTION: {
				reply.writeString("jp.co.dalvolor.bgmanagerif.IBGManager");
				return true;
			}
			case TRANSACTION_SUBMIT_COMMANDS: {
				// enforceInterface reads the token and throws SecurityException if it does not
				// match the descriptor, so a Parcel meant for another interface is rejected before
				// any argument is read.
				data.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				List<Command> _arg0_list;
				// createTypedArrayList builds a new list, creating each Command through
				// Command.CREATOR; changes the implementation makes to it are not sent back.
				_arg0_list = data.createTypedArrayList(Command.CREATOR);
				_arg0 = this.submitCommands(_arg0_list);
				reply.writeNoException();
				reply.writeInt(_arg0);
				break;
			}
			case TRANSACTION_SUBMIT_COMMANDS_WITH_ID:{
				data.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				int _arg1;
				List<Command> _arg0_list;
				_arg0_list = data.createTypedArrayList(Command.CREATOR);
				// The list is read before control, matching the write order in the Proxy's
				// submitCommandsWithId.
				_arg1 = data.readInt();
				// The returned transaction number is the reply's only int, which the Proxy returns
				// from submitCommandsWithId.
				_arg0 = this.submitCommandsWithId( _arg0_list, _arg1);
				reply.writeNoException();
				reply.writeInt(_arg0);
				break;
			}
			case TRANSACTION_GET_TRANSACTION_STATE: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				// _arg0 is reused: it holds the requested transaction number going in and the
				// state coming out.
				_arg0 = this.getTransactionState(_arg0);
				reply.writeNoException();
				reply.writeInt(_arg0);
				break;
			}
			case TRANSACTION_GET_ERROR_COUNT: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				_arg0 = this.getErrorCount(_arg0);
				reply.writeNoException();
				reply.writeInt(_arg0);
				break;
			}
			case TRANSACTION_GET_TRANSACTION_LIST: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				// The service starts with an empty list for the implementation to fill; its
				// contents are sent back after the int result.
				List<BGTransList> _arg0_list = new ArrayList<BGTransList>();
				_arg0 = this.getTransactionList(_arg0_list);
				reply.writeNoException();
				reply.writeInt(_arg0);
				// writeTypedList writes the count and each BGTransList via writeToParcel; the
				// Proxy reads them with BGTransList.CREATOR.
				reply.writeTypedList(_arg0_list);
				break;
			}
			case TRANSACTION_GET_ERROR_LIST: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				List<BGTransErrList> _arg0_list = new ArrayList<BGTransErrList>();
				_arg0 = this.getErrorList(_arg0_list);
				reply.writeNoException();
				reply.writeInt(_arg0);
				// Same layout as the transaction list case: int result, then the BGTransErrList
				// entries.
				reply.writeTypedList(_arg0_list);
				break;
			}
			case TRANSACTION_CANCEL_TRANSACTION: {
				data.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				this.cancelTransaction(_arg0);
				// Calls without a result still write the exception status, because every Proxy
				// method calls readException before anything else; none of the setter cases writes
				// more after it.
				reply.writeNoException();
				break;
			}
			case TRANSACTION_IS_BUSY: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				boolean _arg0;
				_arg0 = this.isBusy();
				reply.writeNoException();
				// Busy is encoded as 1 and not busy as 0.
				reply.writeInt(_arg0 ? 1 : 0);
				break;
			}
			case TRANSACTION_SET_APP_PARAMS: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				String _arg0;
				String _arg1;
				_arg0 = data.readString();
				_arg1 = data.readString();
				this.setAppParams(_arg0,_arg1);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_SET_ENABLEDFORTRANSACTION: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				boolean _arg0;
				int _arg1;
				// Decodes the 1 or 0 written by the Proxy; the flag comes before the transaction
				// number.
				_arg0 = data.readInt()!=0;
				_arg1 = data.readInt();
				this.setEnabledForTransaction(_arg0,_arg1);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_GET_COMMANDS_RESULT: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				// _arg0 is reused the same way here: transaction number in, command result out.
				_arg0 = this.getCommandResult(_arg0);
				reply.writeNoException();
				reply.writeInt(_arg0);
				break;
			}
			case TRANSACTION_SET_FILEPARAMS: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				String _arg0;
				String _arg1;
				String _arg2;
				_arg0 = data.readString();
				_arg1 = data.readString();
				_arg2 = data.readString();
				this.setFileParams(_arg0,_arg1,_arg2);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_SET_SAVEPATH: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				String _arg0;
				_arg0 = data.readString();
				this.setSavePath(_arg0);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_PAUSE_TRANSACTION: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				this.pauseTransaction(_arg0);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_SET_ENABLED: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				boolean _arg0;
				_arg0 = data.readInt()!=0;
				this.setEnabled(_arg0);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_RESUME_TRANSACTION: {
				data
				.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				int _arg0;
				_arg0 = data.readInt();
				this.resumeTransaction(_arg0);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_SET_WAITTIME: {
				data.enforceInterface("jp.co.dalvolor.bgmanagerif.IBGManager");
				long _arg0;
				_arg0 = data.readLong();
				this.setWaitTime(_arg0);
				reply.writeNoException();
				break;
			}
			default: {
				// Codes not listed here, Binder's own system codes among them, go to
				// Binder.onTransact, whose return value becomes this method's result.
				_result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return _result;
		}
	}
}
