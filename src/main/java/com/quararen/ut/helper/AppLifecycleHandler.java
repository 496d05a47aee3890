/*
 * Decides foreground state by counting started activities in a callback registered once on the
 * Application. onActivityStarted raises the count, onActivityStopped lowers it, and isForeground
 * reads it through the static instance, which also marks that init has run.
 */
package com.quararen.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台状态监听: the app counts as in the foreground while at least one of its activities is
 * started.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Non-null means init has run; it also guards against a second registration, which would count
     * every start twice.
     */
    private static AppLifecycleHandler instance;

    /**
     * Changed only from lifecycle callbacks, which run on the main thread.
     */
    private int startedCount = 0;

    private AppLifecycleHandler() {
    }

    /**
     * Starts tracking; calling it again does nothing.
     */
    public static synchronized void init(Application application) {
        if (instance != null) {
            return;
        }
        instance = new AppLifecycleHandler();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * 应用是否在前台; false before {@link #init(Application)}.
     */
    public static boolean isForeground() {
        return instance != null && instance.startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Switching between two of the app's activities starts the new one before the old one
        // stops, so the count goes 1, 2, 1 and never drops to 0 in between.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives for an activity started before
        // init.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
