/*
 * Runs page-to-bitmap requests against BitmapFactoryService through one shared singleton. Each
 * loadPage call creates a BitmapFactoryControlExecute that binds the service, registers a callback
 * and asks for the page once connected. The callback posts the result to ResultHandler, which
 * clears busy, notifies the listener, deletes the file if the listener returns true, then
 * unregisters, unbinds and cancels. setContext must run before loadPage because each executor
 * copies the context when it is built. The static busy flag is the only state shared between
 * requests.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;

//Bitmap読み込みサービスとの連携を制御する.
public class BitmapFactoryControl{
	private static final BitmapFactoryControl instance = new BitmapFactoryControl();
	/**
	 * Set true in start and cleared from the binder callback and the handler; volatile so writes
	 * from those threads are seen by isBusy callers.
	 */
	static volatile boolean busy = false;
	Context context = null;

	/* コンテキスト設定 */
	public void setContext(Context context){
		this.context = context;
	}

	/* インスタンス取得 */
	public static BitmapFactoryControl getInstance(){ return instance; }


	public static boolean isBusy() {
		return busy;
	}

	/* ページのBitmap読み込み開始. 結果はlistenerへ通知する */
	public void loadPage(String path, int pageNum, BitmapResultListener listener){
		// Every call gets its own connection, callback and handler, so requests share no binding
		// state.
		new BitmapFactoryControlExecute(listener).start(path, pageNum);
	}

	class BitmapFactoryControlExecute {
		private BitmapResultListener listener;
		private Context context;
		private ServiceConnection connection;
		ResultHandler handler;
		IBitmapFactoryService service;
		private IBitmapFactoryCallback.Stub callback;

		BitmapFactoryControlExecute(BitmapResultListener listener){
			this.listener = listener;
			// Copied at construction; a null context here makes start fail at bindService.
			this.context = BitmapFactoryControl.this.context;
		}

		/* サービスをバインドし、接続後にコールバック登録とページ読み込みを依頼する */
		void start(final String path, final int pageNum){
			busy = true;
			// Handler() attaches to the calling thread's Looper, so start must run on a Looper
			// thread and results arrive on that thread.
			handler = new ResultHandler();
			BitmapFactoryControlExecuteCallback cb = new BitmapFactoryControlExecuteCallback();
			cb.execute = this;
			callback = cb;
			connection = new ServiceConnection(){
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder){
					service = IBitmapFactoryService.Stub.asInterface(binder);
					try{
						// The callback is registered before the page is requested so the result
						// has somewhere to go.
						service.registerCallback(callback);
						service.loadPage(path, pageNum);
					}catch(RemoteException e){}
				}

				@Override
				public void onServiceDisconnected(ComponentName name){}
			};
			context.bindService(new Intent(context, BitmapFactoryService.class), connection, Context.BIND_AUTO_CREATE);
		}

		class ResultHandler extends Handler{
			static final int RESULT_CANCELLED = 0;
			static final int RESULT_LOADED = 1;

			@Override
			public void handleMessage(Message msg){
				busy = false;	// リスナー通知直前に、busyを解除してonLoaded呼び出し後の次の処理開始に対応する

				switch(msg.what){
				default:
					throw new IllegalStateException("unhandled message: " + msg.what);
				case RESULT_CANCELLED:
					if(listener!=null){
						listener.onCancelled();
						// Cleared so a cancellation is reported to the listener once.
						listener = null;
					}
					break;
				case RESULT_LOADED:
					if(listener!=null && msg!=null){
						int page = msg.arg1;
						String path = (String)msg.obj;

						// arg1 holds the page number and obj the file path, as packed by the
						// callback; a true return means the listener is finished with the file.
						if(listener.onLoaded(page, path)){
							// 読み込んだ後はファイル削除
							File file = new File(path);
							if(file.exists()==true){ file.delete(); }
						}

					}

					break;
				}
				// サービスを解除
				try{
					// Cleanup runs after each handled message; unregistering happens before
					// unbinding while the binder is still usable.
					listener = null;
					service.unregisterCallback(callback);
				}catch(RemoteException e){}
				try{
					context.unbindService(connection);
					service.cancel();
				}catch(RemoteException e){}
			}
		}
	}
}
// end of file
