/*
 * Holds a horizontal and a vertical int coordinate, and the no-argument constructor puts the point
 * at zero, zero.
 */
package jp.co.dalvolor.sdk.protocol.openapi.commonstruct;

import jp.co.dalvolor.sdk.util.Logger;

public class Point {

    private static final String TAG = Point.class.getSimpleName();

    // 属性
    public int horizontal;
    public int vertical;

    // コンストラクタ
    public Point(int horizontalParam, int verticalParam) {
        Logger.enter(TAG);
        horizontal = horizontalParam;
        vertical = verticalParam;
        Logger.exit(TAG);
    }

    // コンストラクタ
    public Point() {
        // The language requires this call first, so its logging comes before this constructor's
        // own.
        this(0, 0);
        Logger.enter(TAG);
        Logger.exit(TAG);
    }
}
