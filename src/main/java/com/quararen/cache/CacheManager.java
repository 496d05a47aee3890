/*
 * Gives the app static access to one shared key-value store, forwarding every call unchanged to
 * the CacheInterface held in a static field. setCacheInterface must run before any other call. The
 * other methods dereference that field directly, so they throw NullPointerException while it is
 * null. Swapping the store later redirects all following reads and writes without any change to
 * callers.
 */
package com.quararen.cache;

import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public class CacheManager {

    /**
     * Single backing store for the whole process. setCacheInterface replaces it as a whole, and no
     * method checks it for null before use.
     */
    private static CacheInterface cacheInterface;

    /**
     * Call this at startup before any read or write, for example with MMKVUtils.getInstance(name).
     * A later call redirects every following call to the new store.
     */
    public static void setCacheInterface(CacheInterface cacheInterface) {
        CacheManager.cacheInterface = cacheInterface;
    }

    public static void putBoolean(String key, boolean b) {
        cacheInterface.putBoolean(key, b);
    }

    /**
     * Returns the current store, or null if setCacheInterface has not run yet.
     */
    public static CacheInterface getCacheInterface() {
        return cacheInterface;
    }

    public static boolean getBoolean(String key) {
        return cacheInterface.getBoolean(key);
    }

    public static void putString(String key, String value) {
        cacheInterface.putString(key, value);
    }

    public static void putString(String key, String value, boolean immediately) {
        cacheInterface.putString(key, value, immediately);
    }

    public static void putInt(String key, int value) {
        cacheInterface.putInt(key, value);
    }

    public static void putInt(String key, int value, boolean immediately) {
        cacheInterface.putInt(key, value, immediately);
    }

    public static void putBoolean(String key, boolean value, boolean immediately) {
        cacheInterface.putBoolean(key, value, immediately);
    }

    public static void putLong(String key, long value) {
        cacheInterface.putLong(key, value);
    }

    public static void putLong(String key, long value, boolean immediately) {
        cacheInterface.putLong(key, value, immediately);
    }

    public static void putFloat(String key, float value) {
        cacheInterface.putFloat(key, value);
    }

    /**
     * Unlike most neighbouring methods, this overload is not static, so it needs a CacheManager
     * instance. It still writes to the shared static store.
     */
    public void putFloat(String key, float value, boolean immediately) {
        cacheInterface.putFloat(key, value, immediately);
    }

    public static void putStringSet(String key, Set<String> value) {
        cacheInterface.putStringSet(key, value);
    }

    public static void putParcelable(String key, Parcelable value) {
        cacheInterface.putParcelable(key, value);
    }

    /**
     * Also an instance method, but it writes to the same static store as the static overloads.
     */
    public void putStringSet(String key, Set<String> value, boolean immediately) {
        cacheInterface.putStringSet(key, value, immediately);
    }

    public static String getString(String key) {
        return cacheInterface.getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return cacheInterface.getString(key, defaultValue);
    }

    public static int getInt(String key) {

        return cacheInterface.getInt(key);
    }

    public static int getInt(String key, int defaultValue) {
        return cacheInterface.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {

        return cacheInterface.getBoolean(key, defaultValue);
    }

    public static long getLong(String key) {

        return cacheInterface.getLong(key);
    }

    public static long getLong(String key, long defaultValue) {
        return cacheInterface.getLong(key, defaultValue);
    }

    public static float getFloat(String key) {
        return cacheInterface.getFloat(key);
    }

    public static float getFloat(String key, float defaultValue) {
        return cacheInterface.getFloat(key, defaultValue);
    }

    /**
     * Returns whatever HashSet the store gives back. With MMKVUtils that is a fresh copy, so
     * changes made to it are saved only when passed to putStringSet.
     */
    public static HashSet<String> getStringSet(String key) {
        return cacheInterface.getStringSet(key);
    }

    public static HashSet<String> getStringSet(String key, Set<String> defaultReturnValue) {
        return cacheInterface.getStringSet(key, defaultReturnValue);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clz) {
        return cacheInterface.getParcelable(key, clz);
    }

    public static boolean contains(String key) {
        return cacheInterface.contains(key);
    }

    public static void remove(String key) {
        cacheInterface.remove(key);
    }

    public static void remove(String key, boolean immediately) {
        cacheInterface.remove(key);
    }

    public static void clear() {
        cacheInterface.clear();
    }

    public static boolean hasCacheFile() {
        return cacheInterface.hasCacheFile();
    }

    public static long lastModified() {
        return cacheInterface.lastModified();
    }

    /**
     * Lets the checked IllegalAccessException pass through because the interface declares it, so
     * callers must catch or declare it.
     */
    public static void updateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener, boolean isRegister) throws IllegalAccessException {

        cacheInterface.updateChangeListener(listener, isRegister);
    }
}
