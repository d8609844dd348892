/*
 * Abstract base for operations that a Session runs: a subclass reports readiness through isReady
 * and turns a TracedObject into a ResultCode in execute, with an Android Context given beforehand
 * through setContext.
 */
package jp.co.dalvolor.sdk;

import android.content.Context;

import jp.co.dalvolor.sdk.util.Logger;

/**
 * 処理基底クラス
 */
public abstract class BaseOperation {
    private static final String TAG = BaseOperation.class.getSimpleName();

    /**
     * Stays null until setContext is called, because the constructor only logs.
     */
    protected Context context = null;

    /**
     * コンストラクタ
     */
    public BaseOperation() {
        Logger.methodStart(TAG);
        Logger.methodEnd(TAG);
    }

    /**
     * 処理を実行できる状態か判定
     * 
     * @return 実行可能ならtrue
     */
    abstract public boolean isReady();

    /**
     * contextを設定します。
     * 
     * @param context context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 処理を実行する
     * 
     * @param source 処理に渡すオブジェクト
     * @return 結果コード
     */
    abstract protected ResultCode execute(TracedObject source);
}
