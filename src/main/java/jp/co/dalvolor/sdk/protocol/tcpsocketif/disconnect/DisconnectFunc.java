package jp.co.dalvolor.sdk.protocol.tcpsocketif.disconnect;

import java.net.Socket;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;

/**
 * 切断機能 <BR>
 * MFPとのコネクションの接続を切断する<BR>
 * 
 *
 */
public class DisconnectFunc extends BaseTcpSocketFunc { 

	/**
	 * コネクションをディスコネクト<BR>
	 * 呼び出し元スレッドで処理する<BR>
	 */
	public static void disconnect(Socket socket)  {
		DisconnectTask task = createTask(socket);
		if ( task != null ) {
			// false runs the close on the caller's thread.
			task.execute(false);		// ブロッキング実行
		}
		return;
	}

	/**
	 * DisconnectTask作成
	 * 
	 * @param socket 切断するソケット
	 * @return DisconnectTask
	 */
	static DisconnectTask createTask(Socket socket) {
		// Task作成
		DisconnectResult result = new DisconnectResult();
		// A null socket is accepted. The task then reports 1 without closing anything.
		DisconnectTask task = new DisconnectTask(socket,  result);
		return task;
	}
	
	/**
	 * 切断リスナー <BR>
	 * ネットワークスレッドからはbackgroundでコールされるため、呼び出し側でUI通知を考慮する。
	 */
	public interface Listener {
		/**
		 * returnStatusに処理結果が設定されて返る
		 * 
		 * @param returnStatus 処理結果<BR>
		 *  失敗    ：　1 <BR> 
         *  成功    ：  0 <BR>
		 */
		public void onResult(int returnStatus);
	}
}
