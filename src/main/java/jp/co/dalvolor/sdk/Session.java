/*
 * Binds one operation to the object it processes. A subclass constructs it with a TracedObject, a
 * BaseOperation and a ScanCallback. updateResult runs the operation's execute on that object and
 * stores the returned ResultCode for getResult, which returns null until then.
 */
package jp.co.dalvolor.sdk;

import jp.co.dalvolor.sdk.util.Logger;

/**
 * セッションクラス
 */
public abstract class Session {
    private static final String TAG = Session.class.getSimpleName();

    private BaseOperation operation;
    private TracedObject source;
    private ResultCode result;

    private ScanCallback callback = null;

    /**
     * コンストラクタ
     * 
     * @param source 処理に渡すオブジェクト
     * @param operation 処理クラス
     * @param callback コールバック
     */
    protected Session(TracedObject source, BaseOperation operation, ScanCallback callback) {
        Logger.methodStart(TAG);
        this.source = source;
        this.operation = operation;
        this.callback = callback;
        Logger.methodEnd(TAG);
    }

    /**
     * operation変数取得用getter
     * 
     * @return operation
     */
    protected BaseOperation getOperation() {
        Logger.methodStart(TAG);
        Logger.methodEnd(TAG);
        return this.operation;
    }

    /**
     * result変数取得用getter
     * 
     * @return result
     */
    protected ResultCode getResult() {
        Logger.methodStart(TAG);
        Logger.methodEnd(TAG);
        return this.result;
    }

    /**
     * 処理を実行して結果を保持する
     */
    public final void updateResult() {
        Logger.methodStart(TAG);
        // Each call runs execute again and overwrites the previous result; isReady is not checked
        // here.
        this.result = operation.execute(source);
        Logger.methodEnd(TAG);
    }
}
