/*
 * Wraps an integer result code, set through the protected field and read through getCode.
 */
package jp.co.dalvolor.sdk;

/**
 * 結果コード
 */
public class ResultCode {

    protected int code;

    /**
     * 結果コードを取得する。
     * 
     * @return 結果コード
     */
    public int getCode() {
        return this.code;
    }
}
