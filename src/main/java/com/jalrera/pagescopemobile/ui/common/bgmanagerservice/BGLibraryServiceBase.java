package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.app.Service;
import android.content.Context;
import android.util.Log;

/**
 * BGManager から呼び出されるライブラリ呼出サービスの基底クラス。<br>
 * Holds the context the library calls take, and hands the library's result to BGManagerService,
 * which runs in this process and waits for it.
 */
public abstract class BGLibraryServiceBase extends Service {

    /** ライブラリ呼出に渡すコンテキスト */
    protected Context mContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * Set library result.
     * <br>機能説明：ライブラリの処理結果を BGManager へ通知する。
     *
     * @param result - ライブラリの結果
     */
    void setlibraryResult(int result) {
        Log.d("BGLibraryServiceBase", "setlibraryResult() result = " + result);
        BGManagerService.setLibraryResult(result);
    }
}
