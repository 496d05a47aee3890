/*
 * Declares a key-value store for primitives, string sets and Parcelable objects. Its typed getters
 * either take a default or fall back to the implementation's own. Write and remove methods come in
 * pairs, one of which takes an immediately flag whose handling is left to the implementation. It
 * also reports whether the backing files exist and when they last changed, and it registers or
 * unregisters a SharedPreferences change listener.
 */
package com.quararen.cache;

import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public interface CacheInterface {
    void putBoolean(String key, boolean b);

    void clear();

    boolean contains(String key);

    void putString(String key, String value);

    void putString(String key, String value, boolean immediately);

    void putInt(String key, int value);

    void putInt(String key, int value, boolean immediately);


    void putBoolean(String key, boolean value, boolean immediately);


    void putLong(String key, long value);

    void putLong(String key, long value, boolean immediately);

    void putFloat(String key, float value);

    void putFloat(String key, float value, boolean immediately);


    void putStringSet(String key, Set<String> value);

    void putStringSet(String key, Set<String> value, boolean immediately);


    void putParcelable(String key, Parcelable value);


    String getString(String key);


    String getString(String key, String defaultValue);

    int getInt(String key);


    int getInt(String key, int defaultValue);


    boolean getBoolean(String key);


    boolean getBoolean(String key, boolean defaultValue);


    long getLong(String key);


    long getLong(String key, long defaultValue);


    float getFloat(String key);

    float getFloat(String key, float defaultValue);


    /**
     * Returns the concrete HashSet type rather than a plain Set.
     */
    HashSet<String> getStringSet(String key);


    HashSet<String> getStringSet(String key, Set<String> defaultReturnValue);

    <T extends Parcelable> T getParcelable(String key, Class<T> clz);


    void remove(String key);


    void remove(String key, boolean immediately);


    boolean hasCacheFile();

    long lastModified();


    /**
     * isRegister true adds the listener and false removes it. Implementations may throw
     * IllegalAccessException.
     */
    void updateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener, boolean isRegister) throws IllegalAccessException;
}
