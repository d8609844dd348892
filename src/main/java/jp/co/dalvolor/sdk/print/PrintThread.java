/*
 * Sends one print on its own thread. run prints through PrintSender with the stored context and
 * parameters, then passes the result code to the listener if one exists. Progress is kept in
 * state: 0 new, 1 printing, 2 done. State 3 skips the print, and a second run does nothing because
 * state is no longer 0.
 */
package jp.co.dalvolor.sdk.print;

import android.content.Context;

import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.print.core.PrintResult;
import jp.co.dalvolor.sdk.print.core.PrintSender;
import jp.co.dalvolor.sdk.util.Logger;

public class PrintThread extends Thread {
	private static final String logTag = PrintThread.class.getSimpleName();

	private MfpPrintParam param = null;
	private ScanCallback listener = null;
	private int			 state = 0;
	
	private Context context = null;
	
    public PrintThread( Context context, MfpPrintParam param, ScanCallback listener){
        this.param = param;
        this.listener = listener;
        state = 0;
        this.context = context;
    }
    
    @Override
    public void run(){
    	Logger.enter(logTag);
        super.run();
        if(state == 3){
        	Logger.info(logTag, "Print request:cancel");
        }else{
            if(state == 0){
                state = 1;
                Logger.info(logTag, "Print request:start");
            	PrintResult ret = PrintSender.print(context, param);
            	if( listener != null ){
            		listener.onComplete(ret.getResult());
            	}
                state = 2;
            }
        }
        Logger.exit(logTag);
    }   
}
