package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.dalvolor.bgmanagerif.IBGManager;

/**
 * ブートイベントでBGManagerのサービスを起動する処理<br>
 * 
 */
public class BGBootCompletedReceiver extends BroadcastReceiver {

    /**
     * Create.
     * <br>備考：なし
     */
    public BGBootCompletedReceiver() {

    }

    /**
     * Receive function.
     * <br>機能説明：BGManagerのサービス起動処理
     * <br>備考：なし
     * 
     * @param intent - Receive Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("BGBootCompletedReceiver","BGBootCompletedReceiver.onReceive()Str");

        String serviceName = IBGManager.class.getName();
        Log.i("BGBootCompletedReceiver", "serviceName = " + serviceName);

        // The intent's action is the IBGManager class name, limited to this app's package as
        // BGServiceMonitor does: service intents must name a package or component.
        context.startService(new Intent(serviceName).setPackage(context.getPackageName()));

        Log.d("BGBootCompletedReceiver","BGBootCompletedReceiver.onReceive()End");
    }
}
