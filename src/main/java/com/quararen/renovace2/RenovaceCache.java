/*
 * Wraps OkHttp's disk cache so that one instance, created by Renovace.init, can be handed to every
 * client and cleared from one place.
 */
package com.quararen.renovace2;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

/**
 * The disk cache every client built by a {@link com.quararen.renovace2.config.BaseConfig} shares.
 * It keeps what the server allows through its cache headers.
 */
public final class RenovaceCache {

    private final Cache httpCache;

    RenovaceCache(File directory, long maxSize) {
        httpCache = new Cache(directory, maxSize);
    }

    public Cache getHttpCache() {
        return httpCache;
    }

    /**
     * Drops every stored response.
     */
    public void clear() {
        // A failed eviction is only logged, so callers of clear never see an exception.
        try {
            httpCache.evictAll();
        } catch (IOException e) {
            Log.w("Renovace", "could not clear the http cache", e);
        }
    }
}
