/*
 * Application subclass that stores the application context in a static field, for code that has no
 * Context of its own. On every process start it also launches ListenService, as a foreground
 * service from Android O on.
 */
package com.selvevik.message.messengerformessage.lite;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selvevik.message.messengerformessage.lite.service.ListenService;

public class App extends Application {
    /**
     * Assigned once in onCreate, so getContext returns null until onCreate has run.
     */
    private static Context context;
    public static final Boolean ENABLED = true;
    /** No LAN chat exists in this app, so MainActivity hides its entry. */
    public static Boolean lanChatEnabled = false;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // From API 26, startForegroundService is used, and the service must call startForeground
        // soon after, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, ListenService.class));
        } else {
            startService(new Intent(this, ListenService.class));
        }
    }

}
