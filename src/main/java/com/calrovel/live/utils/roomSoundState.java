/*
 * Lazily created, process-wide singleton whose only state is an application context stored by
 * init.
 */
package com.calrovel.live.utils;

import android.content.Context;

/**
 * Process-wide holder for the live room sound state, initialised once with the application
 * context when the main screen starts.
 */
public class roomSoundState {

    private static volatile roomSoundState instance;

    private Context appContext;

    private roomSoundState() {
    }

    public static roomSoundState getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls share a single
        // instance.
        if (instance == null) {
            synchronized (roomSoundState.class) {
                if (instance == null) {
                    instance = new roomSoundState();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context of the given one, so no activity is held.
     */
    public void init(Context context) {
        if (context != null) {
            // A null context leaves the stored one unchanged, and any later call replaces it; the
            // given context itself is kept only when getApplicationContext returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
