/*
 * Tracks the app's live activities through lifecycle callbacks so that code without an activity
 * reference can reach the top one or finish them all. Creation adds a weak entry to one singleton
 * list, destruction removes it, and queries scan from newest to oldest, skipping collected or
 * finishing activities.
 */
package com.quararen.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity栈管理: once {@link #init(Application)} ran, every created activity is tracked until it
 * is destroyed. Activities are held weakly; all methods must run on the main thread.
 */
public class ActivityManager {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final ActivityManager instance = new ActivityManager();

    /**
     * Oldest first, so the last entry is the activity on top.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Set on first init so the callbacks are registered once; registering twice would add every
     * activity twice.
     */
    private boolean initialized = false;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Registers the lifecycle callbacks; calling it again does nothing.
     */
    public void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Entries keep creation order; bringing an older activity to front does not move
                // it.
                add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    private void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    private void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            // Entries whose activity was collected are dropped on the way.
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 当前(栈顶)的activity; null when none is alive.
     */
    public Activity currentActivity() {
        // Walks from the newest entry down and skips finishing activities, so one still closing
        // never counts as current.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭当前(栈顶)的activity.
     */
    public void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 关闭所有activity, newest first.
     */
    public void finishAllActivity() {
        // Works on a copy and clears the list first, so the tracked list is empty at once and the
        // later destroy callbacks find nothing left to remove; activities created afterwards are
        // tracked again.
        List<WeakReference<Activity>> copy = new ArrayList<>(activities);
        activities.clear();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i).get();
            // Activities already finishing are skipped so finish is not called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
