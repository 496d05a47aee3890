/*
 * Contract of the start-up helper that App creates as AppInterfaceImpl and whose initialize it
 * calls from its main-process init, after the cache path and device values have been set.
 */
package com.calrovel.live.application;

import android.content.Context;

import java.util.List;

/**
 * Start-up work the Application hands off: filling the shared text lists and creating the
 * folders it uses.
 */
public interface AppInterface {

    /**
     * Starts the start-up work for the process; it may finish after this returns.
     */
    void initialize(Context context);

    void destroy();

    /**
     * Creates every folder in dirPaths that does not exist yet.
     */
    void createDirectories(List<String> dirPaths);

    /**
     * Fills the report, room-management and share text lists held in App.
     */
    void loadReportLists(Context context, String key, int state);
}
