package com.jalrera.pagescopemobile.ui.common;

import com.jalrera.pagescopemobile.ui.util.LogUtil;

/**
 * Handler に post する処理の基底クラス
 */
abstract class BaseRunnable implements Runnable {

    /**
     * 処理終了 (run() の最後に呼ぶ)
     */
    protected void end() {
        LogUtil.debug(getClass().getSimpleName(), "end()");
    }
}
