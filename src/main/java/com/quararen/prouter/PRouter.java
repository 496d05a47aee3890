/*
 * Keeps process-wide routing settings in static fields: the application and the debug flag, set
 * together by init, and a callback for routes that cannot be served, set separately. Nothing here
 * is synchronized, and before init the getters return null and false.
 */
package com.quararen.prouter;

import android.app.Application;

/**
 * 页面路由入口: holds the application, the debug flag and the callback told about routing
 * problems. {@link #init} must run in Application.onCreate.
 */
public class PRouter {

    /**
     * Told when a route cannot be served.
     */
    public interface RouterCallback {
        void onLost(String path);
    }

    private static Application application;
    private static boolean debug;
    private static RouterCallback routerCallback;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    /**
     * Replaces any earlier callback; passing null removes it.
     */
    public static void setRouterCallback(RouterCallback callback) {
        routerCallback = callback;
    }

    public static RouterCallback getRouterCallback() {
        return routerCallback;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
