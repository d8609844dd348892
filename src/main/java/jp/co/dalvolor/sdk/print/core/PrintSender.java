package jp.co.dalvolor.sdk.print.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.common.ConnectionManager;
import jp.co.dalvolor.sdk.print.MfpPrintParam;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.PjlData;

/**
 * 印刷データ送信: the PJL header, the file and the PJL footer to the first enabled raw print port
 * of param.mfpInfo, on one connection closed at the end. The device answers nothing, so the job
 * is sent when every byte is written. Result 0 sent, -3 no connection, -6 sending failed.
 */
public class PrintSender {
	private static final String TAG = PrintSender.class.getSimpleName();

	public static PrintResult print(Context context, MfpPrintParam param) {
		Logger.enter(TAG);
		PrintResult ret = new PrintResult();
		ConnectionManager manager = ConnectionManager.getInstance();
		if (!manager.connectRaw(param.mfpInfo)) {
			Logger.error(TAG, "connectRaw failed");
			ret.setResult(-3);
		} else {
			ConnectionManager.RawSocket raw = manager.getRawSocket(param.mfpInfo.ipAddr);
			try (InputStream in = new FileInputStream(param.getPrintFileName())) {
				OutputStream out = raw.socket.getOutputStream();
				out.write(param.getPjlHeaderData().getBytes(StandardCharsets.UTF_8));
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				// A new PjlData, so the footer is not preceded by the header again.
				out.write(MfpPrintParam.getPjlFooterData(new PjlData()).getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				Logger.error(TAG, "send failed: " + e);
				ret.setResult(-6);
			} finally {
				manager.closeRawSocket(param.mfpInfo.ipAddr, raw);
			}
		}
		Logger.exit(TAG);
		return ret;
	}

	/**
	 * Tells the listener only of success: a failure is the returned code, which the caller
	 * reports.
	 */
	public static PrintResult printWithListener(Context context, MfpPrintParam param, ScanCallback listener) {
		Logger.enter(TAG);
		PrintResult ret = print(context, param);
		if (ret.getResult() == 0 && listener != null) {
			listener.onComplete(0);
		}
		Logger.exit(TAG);
		return ret;
	}
}
