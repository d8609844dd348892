/*
 * Holds the last five error codes in a static ring buffer, with 500 as the default. pushError
 * moves errorIndex forward before writing, so getLatestError reads the slot written last. For
 * example, after reset, pushError(404) writes slot 1 and getLatestError returns 404.
 */
package jp.co.dalvolor.sdk.util;

public class ErrorStackManager {

	public static int errorIndex = 0;
	public static int[] errorCodes = new int[]{500,500,500,500,500};
		
	public static int getLatestError(){
		
		int index = errorIndex % 5;
		int errorCode = errorCodes[index];
		Logger.debug("ErrorStackManager", "### Latest Error Number = " + errorCode + " ###");
		
		return errorCode;
		
	}
	
	public static void pushError(int errorCode){
		errorIndex++;
		int index = errorIndex % 5;
		errorCodes[index] = errorCode;
	}
	
	public static void reset(){
		for(int i = 0;i < errorCodes.length;i++){
			errorCodes[i] = 500;
		}
		errorIndex = 0;
	}

}
