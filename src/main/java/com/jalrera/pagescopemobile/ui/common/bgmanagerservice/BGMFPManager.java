/*
 * Bound service that takes a job Command from its bind intent, creates a print executor or scan
 * facade for the command's kind, and exposes a binder through which the caller runs, cancels or
 * checks the job. execute sends the stored command to the library, retrying nonzero results, and
 * reports only a final failure through setlibraryResult. Cancel and scan-state calls go straight
 * to static ScanManager methods. An ACTION_LIBRARY_START bind must come before execute, since that
 * bind is what stores mCmd; unbinding clears it again. Intent extras can switch requests to a
 * dummy mode that logs parameters and returns a fixed value.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import jp.co.dalvolor.bgmanagerif.Command;
import jp.co.dalvolor.sdk.ScanCallback;
import jp.co.dalvolor.sdk.MfpJob;
import jp.co.dalvolor.sdk.print.MfpPrintParam;
import jp.co.dalvolor.sdk.print.PrintExecutor;
import jp.co.dalvolor.sdk.scan.MfpScanParam;
import jp.co.dalvolor.sdk.scan.ScanFacade;
import jp.co.dalvolor.sdk.scan.internal.ScanManager;

/**
 * BGManager からコマンドを受信、jp.co.dalvolor.sdk へリクエストする処理。<br>
 * 
 */
public class BGMFPManager extends BGLibraryServiceBase {

    private final String TAG = "BGMFPManager";

    /**
     * Counts retries after the first attempt, so excute makes at most BG_MAX_CMD_RETRY_CNT + 1 = 4
     * requests.
     */
    public static final int BG_MAX_CMD_RETRY_CNT = 3;   // 最大リトライ数(外部公開)

    private PrintExecutor mMfpPrint = null;              // ジョブ発行(印刷サービスクライアント)
    private ScanFacade mMfpScan = null;                  // ジョブ発行(スキャン)
    /**
     * One callback instance, built with this service, is handed to every print and scan request.
     */
    private ScanCallback mBGMFPManagerCallback = new BGMFPManagerCallback(this);  // ジョブコールバック

    /**
     * Set by onBind from the COMMAND extra and set to null by cmdClear on unbind; execute passes
     * it as it is, so it must come from an ACTION_LIBRARY_START bind first.
     */
    Command mCmd = null;                                 // Job用コマンド

    // DUMMY設定
    private boolean mDummyLibFlg = false;
    /**
     * Used in place of a library call when the dummy flag is set; excute treats 0 as success and
     * anything else as failure.
     */
    private int mDummyRequestRet = 0;

    /**
     * AIDL I/F.
     * <br>機能説明： AIDL I/Fにて処理を行う。<br>
     *             　ジョブ発行・キャンセル要求、スキャン状態取得、結果通知要求を行う。<br>
     * <br>備考：なし<br>
     */
    private final IBGLibraryService.Stub mBinder = new IBGLibraryService.Stub() {

        @Override
        public void execute() {
            Log.d(TAG,"excute()Str");
            // Runs the command stored at bind time, which is why the binder call takes no
            // arguments.
            excute(mCmd);
            Log.d(TAG,"excute()End");
        }

        @Override
        public void setLibraryResult(int result) {
            Log.d(TAG,"setlibraryResult()Str result = " + result);
            // Goes to setlibraryResult, the same method excute uses to report a failed final
            // request.
            setlibraryResult(result);
            Log.d(TAG,"setlibraryResult()End");
        }

        @Override
        public void cancelFunction(int commandType) {
            Log.d(TAG,"cancelFunction()Str");
            // Qualified with the outer class because the stub has its own cancelFunction; an
            // unqualified call would call the stub method itself.
            BGMFPManager.this.cancelFunction(commandType);
            Log.d(TAG,"cancelFunction()End");
        }

        @Override
        public boolean isScanExecute(){
            Log.d(TAG,"cancelFunction()Str");
            boolean retbool = isScanExcute();
            Log.d(TAG,"cancelFunction()End > " + retbool);
            return retbool;
        }
    };

    /**
     * Create.
     * <br>機能説明：MFPManagerを生成する。
     * <br>備考：なし
     */
    public BGMFPManager() {
    }
    
    /**
     * Bind function.
     * <br>機能説明：他サービスからバインドが行われた場合に、各オブジェクトを生成し、パラメータを設定。
     * <br>備考：なし
     * 
     * @param intent - Receive Intent
     * 
     * @return AIDL Binderオブジェクト
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG,"onBind()Str");
        String intentName = intent.getAction();

        // Only this action loads a command and dummy settings; a bind with any other action still
        // gets the binder but leaves mCmd and the library objects as they were.
        if ("ACTION_LIBRARY_START".equals(intentName)) {
            Log.d(TAG,"Recive Intent（ACTION_LIBRARY_START）");
            // Job用コマンド引き取り
            mCmd = (Command) intent.getSerializableExtra("COMMAND");

            // DUMMY設定
            mDummyLibFlg = intent.getBooleanExtra("DEBUG_DUMMY_MFP_FLG", false);
            mDummyRequestRet = intent.getIntExtra("DEBUG_DUMMY_MFP_REQUEST_RET", 0);

            // Libraryオブジェクト生成
            switch (mCmd.cmd_kind) {
            // Only print (100) and scan (101) get a library object; the other kinds create nothing
            // here.
            case 100: // 印刷
                mMfpPrint = new PrintExecutor();
                break;
            case 101: // スキャン
                mMfpScan = new ScanFacade();
                break;
            default:
                break;
            }
        }
        Log.d(TAG,"onBind()End");
        return mBinder;
    }

    /**
     * Unbind function.
     * <br>機能説明：他サービスとのバインドが解除された場合、受け取っているコマンドを初期化。
     * <br>備考：なし
     * 
     * @param intent - Receive Intent
     * 
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG,"onUnbind()Str");
        // コマンド情報を初期化
        cmdClear(mCmd);
        Log.d(TAG,"onUnbind()End");
        // Returning false asks the system not to call onRebind when clients bind again.
        return false;
    }

    /**
     * Execute function.
     * <br>機能説明：ジョブ発行要求実行関数。
     *              応答が「SUCCESS」以外の場合、リトライを行う。
     *              リトライ「3回」行っても失敗する場合、結果を通知する。
     * <br>備考：なし
     * 
     * @param cmd - ジョブ要求コマンド
     * 
     */
    public void excute(Command cmd) {
        Log.d(TAG,"excute()Str");
        int requestRet = 0;

        // リクエストは４回まで実施
        for (int i = 0; i < BG_MAX_CMD_RETRY_CNT + 1; i++) {
            // Each pass either calls the library or, in dummy mode, logs the job parameters and
            // takes the configured value; any nonzero value counts as failure and leads to another
            // pass.
            if (!mDummyLibFlg) {
                // 通常処理
                requestRet = request(cmd);
            } else {
                // DUMMY処理
                Log.v(TAG,"****** MfpDummy.request() Call !!!******");
                showMfpParameter(cmd);
                requestRet = mDummyRequestRet;
                Log.v(TAG,"****** MfpDummy.request() Calld ret = " + requestRet + "******");
            }

            // リクエスト成功？
            if (requestRet == 0) {
                // A zero result ends the loop; for example, results 5, 5, 0 stop after the third
                // request and report nothing.
                break;
            }
        }

        // 最終応答が「SUCCESS」以外の場合のみ応答を返す
        if (requestRet != 0) {
            // After four failures such as 5, 5, 5, 7, only the last value, 7, is passed on;
            // success sends nothing from here.
            setlibraryResult(requestRet);
        }
        Log.d(TAG,"excute()End");
    }

    /**
     * Request function.
     * <br>機能説明：ジョブ種別に応じて、ジョブ発行を行う。
     * <br>備考：なし
     * 
     * @param cmd - ジョブ要求コマンド
     * 
     * @return 要求の応答
     */
    private int request(Command cmd) {
        // Kinds with no library call, such as box (102, 103) and fax (104), return this 0, which
        // excute treats as success.
        int ret = 0;
        // ジョブ種別に応じたリクエストを発行
        switch (cmd.cmd_kind) {
            case 100: // 印刷
                Log.v(TAG,"****** MfpPrint.request() Call !!!******");
                // Uses the executor created in onBind for kind 100, with the job taken from the
                // command's parameters and the shared callback.
                ret = mMfpPrint.execute(mContext, cmd.mfp_param.getMfpJob(), mBGMFPManagerCallback);
                Log.v(TAG,"****** MfpPrint.request() Calld ret = " + ret + "******");
                break;
            case 101: // スキャン
                Log.v(TAG,"****** MfpScan.request() Call !!!******");
                // Uses the facade created in onBind for kind 101, with the same job source and
                // callback as the print case.
                ret = mMfpScan.startScanJob(mContext, cmd.mfp_param.getMfpJob(), mBGMFPManagerCallback);
                Log.v(TAG,"****** MfpScan.request() Calld ret = " + ret + "******");
                break;
            case 102: // ボックス
            case 103:
                Log.v(TAG,"****** MfpBox(WRITE).request() Call !!!******");
                break;
            case 104: // FAX
                Log.v(TAG,"****** MfpFax().request() Call !!!******");
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Cancel function.
     * <br>機能説明：実行ジョブをキャンセル依頼する。
     * <br>備考：同期処理。
     * 
     * @param commandType - コマンド種別
     * 
     */
    public void cancelFunction(int commandType) {
        Log.d(TAG,"cancelFunction()Str " + "CommandType:" + commandType);
        // ジョブ種別に応じたリクエストを発行
        switch (commandType) {
            // Only scan cancellation is handled, through a static ScanManager call that does not
            // use mMfpScan or the stored command.
            case 101: // スキャン
                ScanManager.cancelScan();
                break;
            default:
                Log.v(TAG,"no process.");
                break;
        }
        Log.d(TAG,"cancelFunction()End");
    }

    /**
     * Scan execute function.
     * <br>機能説明：スキャンジョブの実行状態通知。
     * <br>備考：同期処理。
     * 
     * @return 実行状態（true：スキャン中、false以外）
     * 
     */
    public boolean isScanExcute() {
        Log.d(TAG,"isScanExcute()Str");
        // Asks ScanManager directly, with no use of the command or facade held by this service.
        boolean retbool = ScanManager.isScanning();
        Log.d(TAG,"isScanExcute()End");
        return retbool;
    }

    /**
     * Clear function.
     * <br>機能説明：コマンド・オブジェクトを初期化する。
     * <br>備考：
     * 
     * @param cmd - ジョブ要求コマンド
     * 
     */
    final void cmdClear(Command cmd) {
        Log.d(TAG,"cmdClear()Str");
        // Clearing uses mCmd rather than the argument, so the kind stored at bind time decides
        // which library object is dropped.
        if (mCmd != null) {
            switch (mCmd.cmd_kind) {
                case 100: // 印刷
                    mMfpPrint = null;
                    break;
                case 101: // スキャン
                    mMfpScan = null;
                    break;
                default:
                    break;
            }
            // Nulling mCmd means a repeat call finds nothing to clear.
            mCmd = null;
        }
        Log.d(TAG,"cmdClear()End");
    }

    /**
     * MfpParameter Show function.
     * <br>機能説明：ジョブ要求時に渡している情報を表示する。（DUMMY関数にて利用）
     * <br>備考：
     * 
     * @param cmd - ジョブ要求コマンド
     * 
     */
    private void showMfpParameter(Command cmd) {
        Log.d(TAG,"showMfpParameter()Str");
        switch (cmd.cmd_kind) {
            case 100: // 印刷
                // Reached only in dummy mode; the cast expects a print command to carry
                // MfpPrintParam, and the values are only logged.
                MfpPrintParam printParam = (MfpPrintParam) cmd.mfp_param.getMfpJob().getJobParam();
                Log.d(TAG,"getPrintFileName = " + printParam.getPrintFileName());
                Log.d(TAG,"getParamColorSet       = " + printParam.getParamColorSet().getValue());
                break;
            case 101: // スキャン
                MfpScanParam scanParam = (MfpScanParam) cmd.mfp_param.getMfpJob().getJobParam();
                Log.d(TAG,"getSaveFileName      = " + scanParam.getSaveFileName());
                Log.d(TAG,"getSettingReduceDirty = " + scanParam.getSettingReduceDirty().getValue());
                break;
            case 102: // ボックス
            case 103: {
                // Box kinds read the job kind but log no parameters.
                MfpJob.JobKind jobKind = cmd.mfp_param.getMfpJob().getJobKind();
                // ボックスのパラメータは表示しない
                if (jobKind != MfpJob.JobKind.BOX_WRITE && jobKind == MfpJob.JobKind.BOX_READ) {
                }
                break;
            }
            default:
                break;
        }
        Log.d(TAG,"showMfpParameter()End");
    }
}
