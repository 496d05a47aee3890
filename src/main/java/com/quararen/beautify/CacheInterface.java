/*
 * Key-value store contract covering typed puts and gets, key removal, clearing, change listening
 * and file metadata queries. Put methods with an immediate flag let the caller ask for a
 * synchronous write; the shorter overloads leave it out. Getters without a default argument fall
 * back to a default chosen by the implementation.
 */
package com.quararen.beautify;

import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public interface CacheInterface {

    boolean exists2();

    void putString(String key, String value);

    void putBoolean(String key, boolean value, boolean immediate);

    void putBoolean(String key, boolean value);

    /**
     * SpUtil throws UnsupportedOperationException for this and for getParcelable.
     */
    void putParcelable(String key, Parcelable parcelable);

    String getString(String key, String defValue);

    String getString(String key);

    void putInt(String key, int value);

    void putInt(String key, int value, boolean immediate);

    void putString(String key, String value, boolean immediate);

    int getInt(String key, int defValue);

    int getInt(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defValue);

    void putLong(String key, long value);

    void putLong(String key, long value, boolean immediate);

    void putFloat(String key, float value);

    void putFloat(String key, float value, boolean immediate);

    void putStringSet(String key, Set<String> value);

    void putStringSet(String key, Set<String> value, boolean immediate);

    <T extends Parcelable> T getParcelable(String key, Class<T> clazz);

    long getLong(String key, long defValue);

    long getLong(String key);

    float getFloat(String key, float defValue);

    float getFloat(String key);

    /**
     * In SpUtil the returned set is a fresh copy, so changing it leaves the stored value
     * unchanged.
     */
    HashSet<String> getStringSet(String key, Set<String> defValues);

    HashSet<String> getStringSet(String key);

    void remove(String key);

    void remove(String key, boolean immediate);

    /**
     * Declared to throw IllegalAccessException, so callers using this interface type must handle
     * it even when the implementation never throws.
     */
    void setOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener, boolean register) throws IllegalAccessException;

    void clear();

    boolean contains(String key);

    long lastModified();
}
