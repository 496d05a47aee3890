/*
 * Runs work on the main thread through one Handler bound to the main looper, either at once or
 * queued, with or without a delay.
 */
package com.quararen.ut;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行工具类; every method may be called from any thread.
 */
public class MainThreadHelper {

    /**
     * Created when the class loads, bound to the main looper whatever thread loads it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Queues the runnable on the main thread, even when already on it.
     */
    public static boolean post(Runnable runnable) {
        // Handler.post returns false when the runnable could not be queued, usually because the
        // looper is quitting.
        return HANDLER.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops pending posts of this runnable.
     */
    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * Runs at once when called on the main thread, otherwise queues it there.
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from another thread it
        // runs later, after code that follows the call.
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
