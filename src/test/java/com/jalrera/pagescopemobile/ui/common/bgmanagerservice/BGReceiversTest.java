/*
 * Checks that BGManagerService is started both by the boot-completed broadcast and by
 * BGServiceMonitor. assertStartsManager takes the next start recorded by the shadow application,
 * checks its action and package, and resolves it through the package manager to confirm that it
 * names BGManagerService. It then runs that service with the intent to see it return START_STICKY.
 * The monitor test adds a running-service record to the shadow ActivityManager to show that the
 * monitor starts nothing while that record has a process id.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot receiver and the monitor start BGManagerService through its manifest filter. */
@RunWith(RobolectricTestRunner.class)
public class BGReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The started intent reaches BGManagerService, which keeps running. */
    private void assertStartsManager(String action) {
        // Each call consumes one recorded start; if none was recorded, started is null and
        // getAction throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(action, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals(BGManagerService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // Flags 0 and start id 1; START_STICKY asks the system to recreate the service after its
        // process is killed.
        int sticky = Robolectric.buildService(BGManagerService.class, started).create().get()
                .onStartCommand(started, 0, 1);
        assertEquals(Service.START_STICKY, sticky);
    }

    @Test
    public void bootCompletedStartsTheManager() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertStartsManager("jp.co.dalvolor.bgmanagerif.IBGManager");
    }

    @Test
    public void monitorStartsTheManagerOnlyWhenItIsNotRunning() {
        new BGServiceMonitor().onReceive(app, new Intent());
        assertStartsManager("BG_ACTION_RESTART");

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BGManagerService.class);
        running.pid = 4242;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The record names BGManagerService with pid 4242, so the monitor sees it running and
        // records no start.
        shadowOf(am).setServices(List.of(running));
        new BGServiceMonitor().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        // A record with pid 0 has no process: the manager is started again.
        running.pid = 0;
        new BGServiceMonitor().onReceive(app, new Intent());
        assertStartsManager("BG_ACTION_RESTART");
    }
}
