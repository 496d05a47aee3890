/*
 * Lazily created singleton that reads and writes string values in one private SharedPreferences
 * file. It holds no context, so every call must pass one in to open the file.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own preferences file.
 */
public class SPreferencesTool {

    private static final String PREF_NAME = "SPreferencesTool";

    private static volatile SPreferencesTool instance;

    private SPreferencesTool() {
    }

    public static SPreferencesTool getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (SPreferencesTool.class) {
                if (instance == null) {
                    instance = new SPreferencesTool();
                }
            }
        }
        return instance;
    }

    public void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getString already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when the key was never written.
     */
    public String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
