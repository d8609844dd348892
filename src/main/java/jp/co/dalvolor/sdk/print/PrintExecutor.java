/*
 * Runs one print job synchronously after checking its parameters and returns an int code. The code
 * is -1 when the job has no parameters or its print file name is null or empty, and -2 when that
 * file does not exist. Otherwise it is the result PrintSender.printWithListener reports. jobParam
 * must be an MfpPrintParam, or the casts throw.
 */
package jp.co.dalvolor.sdk.print;

import android.content.Context;

import java.io.File;

import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.print.core.PrintResult;
import jp.co.dalvolor.sdk.print.core.PrintSender;
import jp.co.dalvolor.sdk.util.Logger;

public class PrintExecutor {
	private static final String logTag = PrintExecutor.class.getSimpleName();
	/**
	 * 同期印刷
	 * @return エラーコード
	 */
	public static int execute(Context context, final MfpJob mfpJob, final ScanCallback listener){
		Logger.enter(logTag);
		PrintResult ret = new PrintResult();
		if(mfpJob.jobParam == null){
			ret.setResult(-1);
			Logger.error(logTag, "mfpJob.jobParam == null");
		}else if(((MfpPrintParam)mfpJob.jobParam).getPrintFileName() == null){
			ret.setResult(-1);
			Logger.error(logTag, "((MfpPrintParam)mfpJob.jobParam).getPrintFileName() == null");
		}else if(((MfpPrintParam)mfpJob.jobParam).getPrintFileName().length() == 0){
			ret.setResult(-1);
			Logger.error(logTag, "((MfpPrintParam)mfpJob.jobParam).getPrintFileName().length() == 0");
		}else{
			((MfpPrintParam)mfpJob.jobParam).mContext = context;
			File file = new File( ((MfpPrintParam)mfpJob.jobParam).getPrintFileName() );
			if(file == null || file.exists() == false){
				ret.setResult(-2);
				Logger.error(logTag, "( file == null ) || ( file.exists() == false )");
			}else{
				ret = PrintSender.printWithListener(context, (MfpPrintParam) mfpJob.jobParam, listener);
			}
		}
		Logger.debug(logTag, "Return:" + ret.getResult());
		Logger.exit(logTag);
		return ret.getResult();
	}
   }
