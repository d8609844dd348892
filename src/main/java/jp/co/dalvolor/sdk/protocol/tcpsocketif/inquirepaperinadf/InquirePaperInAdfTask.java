/*
 * Sends the ADF paper inquiry over a pooled TCP connection and returns either an error code or the
 * status mapped by PaperInAdfResult. The blocking path returns that value; the threaded path
 * passes it to the listener.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;

public class InquirePaperInAdfTask extends TcpConnectionThread {
	
	private PaperInAdfRequest request = null;
	private PaperInAdfResult result = null;
	private InquirePaperInAdfFunc.Listener listener = null;

	InquirePaperInAdfTask(
			PaperInAdfRequest request, 
			PaperInAdfResult result) {
		this.request = request;
		this.result = result;
		this.listener = null;
	}

	int execute(boolean isBlocking) {
		// Returns 100 at once when started on its own thread, since the real result only reaches
		// the listener.
		int resultInt = 100;
		
		if (isBlocking) {
				// ブロッキング実行
				resultInt = inquire();
		} else {
				// 非ブロッキング実行
				super.start();
		}
		return resultInt;
	}

	@Override
	public void run() {
		int resultInt = inquire();
		
		// Listener通知
		if (listener != null) {
			listener.onResult(resultInt);
		}
	}
	
	private int inquire() {
		// Codes are -3 for no connection, -1 for no request bytes, -5 for no response or an
		// unparsable reply, and otherwise 100, 101 or 102 from the result object. The connection
		// is returned to the cache on every path after it is obtained.
		int resultInt = 100;
		
		// コネクションを取得する
		ConnectionManager.TcpConnection connection = super.getConnection(mfpInfo);
		if (connection == null) {
			return -3;
		}
		
		// リクエストパケットを作成
		byte[] requestPacket = request.buildRequest();
		if (requestPacket == null) {
			resultInt = -1;
			// コネクションを破棄せずに戻す
			super.cacheConnection(mfpInfo, connection);
			return resultInt;
		}
		
		// リクエストを送信
		TcpHelper.Packet responsePacket = null;
		try {
			super.writeBytes(connection.socket, requestPacket);
			responsePacket= super.readResponse(connection.socket);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// レスポンスパケットの解析
		if (responsePacket == null) {
			resultInt = -5;
			// コネクションを復元
			super.cacheConnection(mfpInfo, connection);
			return resultInt;
		}
		
		// レスポンスパケットの内容をパース
		resultInt = result.parseResponse(responsePacket.body);
		if (resultInt == 0) {
			resultInt = result.getStatus();
		}
		
		// コネクションを復元
		super.cacheConnection(mfpInfo, connection);
		
		return resultInt;
		
	}
}
