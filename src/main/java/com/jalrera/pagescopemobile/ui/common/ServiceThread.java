/*
 * Base thread whose subclasses call onFinished at the end of run to log their class and thread
 * name.
 */
package com.jalrera.pagescopemobile.ui.common;

import com.jalrera.pagescopemobile.ui.util.LogUtil;

/**
 * サービスの処理スレッド基底クラス
 */
public class ServiceThread extends Thread {

    /**
     * スレッド処理終了 (run() の最後に呼ぶ)
     */
    protected void onFinished() {
        LogUtil.debug(getClass().getSimpleName(), "onFinished() " + getName());
    }
}
