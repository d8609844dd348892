/*
 * Validates the device information and runs the ADF paper inquiry on the caller's thread,
 * returning -1 for invalid input and otherwise the task's code. createTask pairs a new request and
 * result with the task and sets the device info on it before execute.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.inquirepaperinadf;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class InquirePaperInAdfFunc extends BaseTcpSocketFunc {
    
    
    /**
     * InquirePaperInADFを取得する
     * 
     * @param mfpInfo MFPの情報
     * @return 処理結果
     */
    public static int inquire(MfpInfo mfpInfo) {
        
        // mfpInfoをチェック
        if (!BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
            Logger.d("InquirePaperInAdfFunc", "param Error");
            return -1;
        }
        // ブロッキング実行
        return createTask(mfpInfo).execute(true);
    }
    
    /**
     * InquirePaperInAdfTaskを作成して返す
     * 
     * @param mfpInfo MFPの情報
     * @return InquirePaperInAdfTask
     */
    private static InquirePaperInAdfTask createTask(MfpInfo mfpInfo) {
        PaperInAdfRequest request = new PaperInAdfRequest();
        PaperInAdfResult result = new PaperInAdfResult();
        InquirePaperInAdfTask task = new InquirePaperInAdfTask(request, result);
        task.setMfpInfo(mfpInfo);
        return task;
    }
    
    /**
     * InquirePaperInAdf処理の完了通知Listener
     */
    public interface Listener {
        /**
         * Receives the same code that the blocking call would return.
         */
        public void onResult(int result);
    }
    
}
