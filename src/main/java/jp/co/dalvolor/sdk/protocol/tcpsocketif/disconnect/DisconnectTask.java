/*
 * Closes a given socket either on the caller's thread or on its own thread. It reports 0 for
 * success or 1 for failure through the return value and an optional listener. Success is read from
 * the attached DisconnectResult after the close.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.disconnect;

import java.io.IOException;
import java.net.Socket;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;

/**
 * Taskクラス<BR>
 * コネクションをディスコネクトする 
 *
 */
public class DisconnectTask extends TcpConnectionThread {
	
	private DisconnectResult result = null;
	private DisconnectFunc.Listener listener = null;
	private Socket socket = null;
	
	DisconnectTask(Socket socket, DisconnectResult result ) {
		
		this.socket = socket;
		this.result = result;
	}
	
	void execute(boolean isAsync) {
		
		if ( isAsync ) {
			// 非ブロッキング実行 
			super.start(); 
		} else {
			// ブロッキング実行
			disconnect();
		}
	}

	@Override
	public void run() {

		disconnect();
	}

	/**
	 * ディスコネクト処理 <BR>
	 * Listenerがnullでなければ通知する。
	 * 
	 * @return 処理結果<BR>
	 *  失敗   ： 1 <BR> 
	 *  成功   ： 0 <BR>
	 */
	private int disconnect() {
		
		// Stays 1 when the socket is null, when the close throws, or when no result object is
		// attached.
		int resultInt = 1;
		
		if ( socket != null ) { 
		
			// コネクションを切断
			try {
				super.closeSocket(socket);
				if ( result != null ){
					result.onResponse(null);		// 形式上行っているのみ
					resultInt = result.getStatus();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Listener通知
		if (listener != null) {
			listener.onResult(resultInt);	
		}
		return resultInt;
	}
}
