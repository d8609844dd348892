/*
 * Binder callback the service invokes when a page file is ready. It clears busy immediately and
 * forwards the page number and path as a RESULT_LOADED message to its executor's handler, moving
 * listener work off the binder thread and onto the handler's thread.
 */
package com.jalrera.pagescopemobile.ui.common.service;

import android.os.RemoteException;

class BitmapFactoryControlExecuteCallback extends IBitmapFactoryCallback.Stub{
	
	BitmapFactoryControl.BitmapFactoryControlExecute execute;
	
	@Override
	public void onLoaded(int pageNum, String bitmapFile) throws RemoteException{
		BitmapFactoryControl.busy = false;	//サービスで実行が終了するのを待たずbusyを解除する
		if(execute.handler!=null){
			execute.handler.sendMessage(
					execute.handler.obtainMessage(BitmapFactoryControl.BitmapFactoryControlExecute.ResultHandler.RESULT_LOADED,pageNum,0,bitmapFile));
		}
	}

}
// end of file
