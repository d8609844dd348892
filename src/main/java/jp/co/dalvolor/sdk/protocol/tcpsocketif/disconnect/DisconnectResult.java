/*
 * Holds the disconnect outcome: status starts at 1 for failure, and onResponse sets it to 0 for
 * success.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.disconnect;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;

/**
 * 切断クラス<BR>
 * 
 *
 */
public class DisconnectResult extends TcpResponseParser{
	
	int status = 1;

	void onResponse(byte[] bytes){
		
		status = 0;
		// 形式上用意 
	}
	
	int getStatus() {
		return status;
	}
}
