/*
 * Replaces Robolectric's ContextImpl bind and unbind so that services bound during tests are
 * actually created and connected. bindService resolves the intent at once and returns true, then
 * posts the creation and onServiceConnected to the main looper. The controller it builds is kept
 * in a static map keyed by the connection. unbindService looks the controller up there, calls
 * onUnbind with the intent it was built from and destroys it. Neither step happens until the main
 * looper is idled.
 */
package com.jalrera.pagescopemobile.ui.common.bgmanagerservice;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Binds as Android does, where Robolectric only records the binding: the service the intent
 * resolves to is created, its onBind gets the bind's own intent (with its extras), and unbinding
 * calls onUnbind and ends it. Everything runs on the main looper.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBindingContext extends ShadowContextImpl {
    /**
     * Static, so a connection bound through one context can be unbound through another; binding
     * the same connection twice replaces its earlier controller.
     */
    private static final Map<ServiceConnection, ServiceController<? extends Service>> bound = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Implementation
    @Override
    @SuppressWarnings("unchecked")
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        // Resolution runs before the post, so an intent that resolves to no service fails in the
        // caller rather than on the looper.
        ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(intent, 0).serviceInfo;
        main.post(() -> {
            try {
                // The class named in the manifest entry is loaded by name and built with the bind
                // intent, so the controller's getIntent and onBind both see its extras.
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(info.name);
                ServiceController<? extends Service> service = Robolectric.buildService(c, intent).create();
                bound.put(conn, service);
                conn.onServiceConnected(new ComponentName(info.packageName, info.name),
                        service.get().onBind(intent));
            } catch (ClassNotFoundException e) {
                // Thrown on the main looper, so it surfaces when a test idles it.
                throw new IllegalStateException(e);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        main.post(() -> {
            ServiceController<? extends Service> service = bound.remove(conn);
            service.get().onUnbind(service.getIntent());
            service.destroy();
        });
    }
}
