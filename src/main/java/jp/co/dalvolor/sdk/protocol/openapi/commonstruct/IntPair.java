/*
 * Holds two public int values, and the no-argument constructor sets both to zero.
 */
package jp.co.dalvolor.sdk.protocol.openapi.commonstruct;

import jp.co.dalvolor.sdk.util.Logger;

public class IntPair {

    private static final String TAG = IntPair.class.getSimpleName();

    // 属性
    public int first;
    public int second;

    // コンストラクタ
    public IntPair(int firstParam, int secondParam) {
        Logger.enter(TAG);
        first = firstParam;
        second = secondParam;
        Logger.exit(TAG);
    }

    // コンストラクタ
    public IntPair() {
        // This constructor runs and logs first, so each default construction logs two enter/exit
        // pairs.
        this(0, 0);
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
