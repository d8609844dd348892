/*
 * Runs the optional-function query over a pooled TCP connection in one of two ways. On the
 * caller's thread, the result is written into a caller-supplied OptionalFunction; on its own
 * thread, a fresh object goes to the listener. execute first checks the device's protocol version.
 * inquire then borrows a connection, sends the request, reads one response and parses it through
 * the attached result object.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.getoptionalfunction;

import java.io.IOException;

import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpConnectionThread;
import jp.co.dalvolor.sdk.util.TcpHelper;
import jp.co.dalvolor.sdk.util.VersionChecker;

public class GetOptionalFunctionTask extends TcpConnectionThread {
	private GetOptionalFunctionRequest request = null;
	private GetOptionalFunctionResult result = null;
	private GetOptionalFunctionFunc.Listener listener = null;

	GetOptionalFunctionTask(GetOptionalFunctionRequest request, GetOptionalFunctionResult result) {
		this.request = request;
		this.result = result;
		this.listener = null;
	}

	int execute(boolean isBlocking, GetOptionalFunctionFunc.OptionalFunction outOptionalFunction) {

		int resultInt = 0;

		// バージョンチェック
		Version versionToken = new Version();

		// A nonzero checker result stops the call with -9 before any connection is taken; mfpInfo
		// is the inherited field set by setMfpInfo before execute.
		if(VersionChecker.Checker.checkVersion("get_optional_function", mfpInfo.tcp.version, versionToken) != 0) {
			return -9;
		}
		
		if (isBlocking) {
			// ブロッキング実行
			resultInt = inquire(outOptionalFunction);

		} else {
				// 非ブロッキング実行
				super.start();
		}

		return resultInt;
	}

	@Override
	public void run() {
		GetOptionalFunctionFunc.OptionalFunction outOptionalFunction = new GetOptionalFunctionFunc.OptionalFunction();
		int resultInt = inquire(outOptionalFunction);

		// On any nonzero code the listener gets null instead of a partly filled object.
		if(resultInt != 0)
		{
			outOptionalFunction = null;
		}

		// Listener通知
		if (listener != null) {
			listener.onResult(outOptionalFunction);
		}
	}

	private int inquire(GetOptionalFunctionFunc.OptionalFunction outOptionalFunction) {
		// Codes are -3 for no connection, -1 for no request bytes, -5 for no response or an
		// unparsable reply, and otherwise the populateFunctions result. Every path after the
		// connection is obtained hands it back through cacheConnection.
		int resultInt = -5;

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

			responsePacket = super.readResponse(connection.socket);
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

		// レスポンスパケットの内容をOptionalFunctionにパース
		if(result.parseResponse(responsePacket.body))
		{
			resultInt = result.populateFunctions(outOptionalFunction);
		}

		// コネクションを復元
		super.cacheConnection(mfpInfo, connection);
		
		return resultInt;
	}
}
