/*
 * Holds a mutable pair of strings in public fields, and the no-argument form gives two empty
 * strings rather than nulls.
 */
package jp.co.dalvolor.sdk.protocol.openapi.commonenum;

import jp.co.dalvolor.sdk.util.Logger;

public class KeyValue {

    private static final String TAG = KeyValue.class.getSimpleName();

    // 属性
    public String key;
    public String value;

    // コンストラクタ
    public KeyValue(String keyParam, String valueParam) {
        Logger.enter(TAG);
        key = keyParam;
        value = valueParam;
        Logger.exit(TAG);
    }

    // コンストラクタ
    public KeyValue() {
        // Java requires this call first, so the enter and exit logged below come after those of
        // the two-argument constructor.
        this("", "");
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
