/*
 * Broadcast receiver that, on any broadcast it gets, checks whether the BGManagerService class
 * appears among running services with a nonzero pid. If it does not, the receiver starts that
 * service with a restart action, limited to this app's package. The same check and start can be
 * called as a static method without a broadcast.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import jp.co.dalvolor.bgmanagerif.IBGManager;

/**
 * BGManagerServiceの起動状態を監視し、動作していない場合に再起動を行う。<br>
 */
public class BGServiceMonitor extends BroadcastReceiver {

    /**
     * Create.
     * <br>説明：BGServiceMonitorを生成する。
     * <br>備考：なし<br>
     */
    public BGServiceMonitor() {
    }

    /**
     * Recive function.
     * <br>説明：サービス起動状態を確認し、必要であれば再起動を行う。<br>
     * <br>備考：なし<br>
     * 
     * @param context Context
     * @param intent Intent
     * 
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BGServiceMonitor", "BGServiceMonitor.onReceive()Str");

        startServiceIfNotRunning(context);

        Log.d("BGServiceMonitor", "BGServiceMonitor.onReceive()End");
    }

    /**
     * Is service running.
     * <br>説明：指定サービスが起動中かを確認する。<br>
     * <br>備考：なし<br>
     * 
     * @param context Context
     * @param className サービスのクラス名
     * @return 起動中の場合true
     * 
     */
    private static boolean isServiceRunning(Context context, String className) {
        Log.d("BGServiceMonitor", "BGServiceMonitor.isServiceRunning()Str");

        int pid = 0;
        int i = 0;

        boolean ret = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Passing Integer.MAX_VALUE as the limit asks for every running service the platform will
        // report.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        // 起動中のサービスを取得
        for (i = 0; i < runningServiceInfoList.size(); i++) {
            pid = runningServiceInfoList.get(i).pid;

            if (runningServiceInfoList.get(i).service.getClassName().equals(className)) {
                // A matching entry with pid 0 counts as not running, so the loop keeps looking; if
                // only such an entry is listed, the result is false.
                if (pid != 0) {
                    ret = true;
                    break;
                }
            }
        }

        Log.d("BGServiceMonitor", "BGServiceMonitor.isServiceRunning()End");

        return ret;
    }

    /**
     * StartService If NotRunning.
     * <br>説明：サービスの起動状態を確認し、動作していない場合再起動する。<br>
     * <br>備考：なし<br>
     * 
     * @param context Context
     * 
     */
    public static void startServiceIfNotRunning(Context context) {
        // BGManagerの起動確認
        if (!isServiceRunning(context, "com.jalrera.pagescopemobile.ui.common.bgmanagerservice.BGManagerService")) {
            String serviceName = IBGManager.class.getName();
            Log.i("BGServiceMonitor", "serviceName = " + serviceName);

            // The intent is first built with the IBGManager class name as its action, which the
            // setAction below replaces.
            Intent service = new Intent(serviceName);
            // The package limit is what lets startService accept this implicit intent; the service
            // then receives BG_ACTION_RESTART here rather than the class-name action the boot
            // receiver sends.
            service.setPackage(context.getPackageName());

            // 再起動である旨を送信
            service.setAction("BG_ACTION_RESTART");

            // サービスの再起動を行う。
            Log.i("BGServiceMonitor", "start BGManagerService!");
            context.startService(service);
        }
    }

}
