/*
 * Converts image files into PNG copies in the app's cache directory and tells every registered
 * callback the page number and the copy's path. Binder calls submit loads to one single-thread
 * executor, so loads run one at a time in the order they are asked for. Each task is kept in a map
 * under "path#page", so cancelPage or cancel can interrupt it, or keep it from starting. A load
 * that finds itself interrupted deletes its copy and reports nothing. onDestroy stops the worker
 * and drops all callbacks.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//Bitmap読み込みサービス. ページの画像をキャッシュ上のBitmapファイル(PNG)にしてコールバックへ通知する.
public class BitmapFactoryService extends Service{
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Map<String, Future<?>> tasks = new ConcurrentHashMap<String, Future<?>>();
	private final RemoteCallbackList<IBitmapFactoryCallback> callbacks = new RemoteCallbackList<IBitmapFactoryCallback>();

	private final IBitmapFactoryService.Stub binder = new IBitmapFactoryService.Stub(){
		@Override
		public void loadBitmap(String path){ loadPage(path, 0); }

		@Override
		public void loadPage(final String path, final int pageNum){
			// For path "/a/b.jpg" and page 3 the key is "/a/b.jpg#3"; cancelPage has to build the
			// same key to find the task.
			tasks.put(path + "#" + pageNum, worker.submit(new Runnable(){
				@Override
				public void run(){ load(path, pageNum); }
			}));
		}

		@Override
		public void cancelPage(String path, int pageNum){
			Future<?> task = tasks.remove(path + "#" + pageNum);
			if(task != null) task.cancel(true);
		}

		// Nothing calls it, and the code does not say what the page mode means.
		@Override
		public void loadPages(String path, String[] targetFiles, int pageMode){}

		@Override
		public void deleteFile(String path){ new File(path).delete(); }

		@Override
		public void cancel(){
			for(Future<?> task : tasks.values()) task.cancel(true);
			tasks.clear();
		}

		@Override
		public void registerCallback(IBitmapFactoryCallback cb){ callbacks.register(cb); }

		@Override
		public void unregisterCallback(IBitmapFactoryCallback cb){ callbacks.unregister(cb); }
	};

	@Override
	public IBinder onBind(Intent intent){ return binder; }

	@Override
	public void onDestroy(){
		worker.shutdownNow();
		callbacks.kill();
	}

	/* 読み込みスレッド: 画像でないファイルは、Bitmapファイルのないパスを通知する */
	private void load(String path, int pageNum){
		// The nanoTime suffix gives two loads of the same page different file names, such as
		// page3_<nanos>.png.
		File out = new File(getCacheDir(), "page" + pageNum + "_" + System.nanoTime() + ".png");
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		try{
			if(bitmap != null){
				FileOutputStream os = new FileOutputStream(out);
				try{ bitmap.compress(Bitmap.CompressFormat.PNG, 100, os); }finally{ os.close(); }
			}
		}catch(IOException e){ out.delete(); }
		// The flag is set by Future.cancel(true) or by shutdownNow; checking it after the write
		// means a cancelled load leaves no file behind.
		if(Thread.currentThread().isInterrupted()){ out.delete(); return; }	// 中止済み
		int n = callbacks.beginBroadcast();
		for(int i = 0; i < n; i++){
			try{ callbacks.getBroadcastItem(i).onLoaded(pageNum, out.getPath()); }catch(RemoteException e){}
		}
		callbacks.finishBroadcast();
	}
}
// end of file
