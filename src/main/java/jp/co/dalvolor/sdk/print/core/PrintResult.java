package jp.co.dalvolor.sdk.print.core;

import jp.co.dalvolor.sdk.ResultCode;

/**
 * 印刷結果: 0 when the job was sent, else an error code.
 */
public class PrintResult extends ResultCode {

	public void setResult(int result) {
		this.code = result;
	}

	public int getResult() {
		return this.code;
	}
}
