/*
 * Holds one static application context for code that has no context of its own. setContext narrows
 * whatever it gets to an application context, and both getters read it.
 */
package com.quararen.ut;

import android.app.Application;
import android.content.Context;

/**
 * 全局持有application context, set by the Application in onCreate.
 */
public class AppCache {

    /**
     * Static and unsynchronized, written only by setContext.
     */
    private static Context context;

    /**
     * Keeps the application context of the given one, so no activity is ever held here; null
     * clears it.
     */
    public static void setContext(Context ctx) {
        // An Application is already the application context, and null resets the cache.
        if (ctx == null || ctx instanceof Application) {
            context = ctx;
            return;
        }
        Context appContext = ctx.getApplicationContext();
        // Falls back to ctx itself when getApplicationContext returns null.
        context = appContext != null ? appContext : ctx;
    }

    /**
     * The application context; null before {@link #setContext} runs.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Same as {@link #getContext()}.
     */
    public static Context get() {
        return context;
    }
}
