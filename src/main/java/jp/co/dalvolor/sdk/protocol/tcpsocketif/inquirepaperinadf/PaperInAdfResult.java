/*
 * Decodes the ADF inquiry reply into a single status: parseResponse finds the reply marker, reads
 * one digit and stores its mapped value, which getStatus then returns. The stored status stays 100
 * until a reply is parsed.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf;

import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.TcpResponseParser;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * InquirePaperInAdfの結果格納クラス
 * 失敗した場合、デフォルト値には100が設定される
 *
 */
public class PaperInAdfResult extends TcpResponseParser {
    
    private int mResultStatus;
    
    public PaperInAdfResult() {
        mResultStatus = 100;
    }
    
    /**
     * 通信結果(レスポンスデータ)の解析
     * 
     * @param bytes レスポンスデータ
     * @return 成功時は0、失敗時は-5
     */
    int parseResponse(byte[] bytes) {
        int resultInt = -5;
        Logger.d("InquirePaperInAdfResult", "analize start");
        
        // Empty input is rejected before decoding, which leaves the stored status unchanged.
        if (bytes == null || bytes.length == 0) {
            Logger.d("InquirePaperInAdfResult", "param error");
            return resultInt;
        }
        
        String message = super.decodeUtf8(bytes);
        Logger.d("InquirePaperInAdfResult", "Receive Message : " + message);
        
        // ステータスコードの解析
        int statusCode = parseStatusCode(message);
        // A failed parse leaves the stored status unchanged.
        if (statusCode == -1) {
            return resultInt;
        }
        
        
        // ステータスコードを結果値に対応させる
        mResultStatus = mapStatus(statusCode);
        
        resultInt = 0;
        
        
        
        return resultInt;
    }
    
    /**
     * 対応したStatusを返す
     * 
     * @return Status
     */
    int getStatus() {
        return mResultStatus;
    }
    
    /**
     * ステータスコードをパース
     * 
     * @param message 受信メッセージ
     * @return ステータスコード、失敗時は-1
     */
    private int parseStatusCode(String message) {
        int resultInt = -1;
        if (hasMarker(message)) {
            // The digit is always read at index 6, wherever the marker appeared in the message; a
            // non-digit there gives -1, and parseResponse then returns -5.
            String subStr = message.substring(6,7); // 結果を取得する
            try {
                resultInt = new Integer(subStr).intValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return resultInt;
    }
    
    /**
     * ステータスマッピング
     * 
     * @param statusCode ステータスコード
     * @return 対応したStatus
     */
    private int mapStatus(int statusCode) {
        int resultInt = 100;
        // Code 1 maps to 101 and code 2 maps to 102; any other digit, such as 0, maps to 100.
        switch (statusCode) {
            case 1:
                resultInt =  101;
                break;
                
            case 2:
                resultInt =  102;
                break;
                
            default:
                break;
        }
        return resultInt;
    }
    
    private boolean hasMarker(String message) {
        return message.indexOf("*s25d") != -1;
    }

}
