/*
 * Carries no data of its own; Session passes an instance into BaseOperation.execute.
 */
package jp.co.dalvolor.sdk;

import jp.co.dalvolor.sdk.util.Logger;

/**
 * 処理に渡すオブジェクト
 */
public class TracedObject {
    private static final String TAG = TracedObject.class.getSimpleName();

    /**
     * コンストラクタ
     */
    public TracedObject() {
        Logger.methodStart(TAG);
        Logger.methodEnd(TAG);
    }
}
