/*
 * Bundles the parameters of a list query (name, offset point, range pair, limit and sort
 * key/value) into one object with public fields.
 */
package jp.co.dalvolor.sdk.protocol.openapi.commonstruct;

import jp.co.dalvolor.sdk.protocol.openapi.commonenum.KeyValue;
import jp.co.dalvolor.sdk.util.Logger;

public class ListQuery {

    private static final String TAG = ListQuery.class.getSimpleName();

    // 属性
    public String listName = "OffsetList";
    public Point offset = null;
    public IntPair range = null;
    public int limit;
    public KeyValue sort;

    // コンストラクタ
    public ListQuery(String listNameParam, Point offsetParam, IntPair rangeParam, int limitParam, KeyValue sortParam) {
        // Field initializers run before this body, which then overwrites every field, so the
        // listName, offset and range defaults never survive construction.
        Logger.enter(TAG);
        listName = listNameParam;
        offset = offsetParam;
        range = rangeParam;
        limit = limitParam;
        sort = sortParam;
        Logger.exit(TAG);
    }
}
