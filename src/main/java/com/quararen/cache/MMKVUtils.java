/*
 * Implements the key-value store on top of MMKV, keeping one wrapper per instance name so that
 * repeated lookups of a name reuse its MMKV handle. Each new wrapper initialises MMKV with the
 * application context from AppCache, keeps the root directory that call returns, and opens the
 * MMKV instance for its name. Every typed put and get maps directly onto an MMKV encode or decode
 * call. The file queries look at the root directory, not at the instance's own files.
 */
package com.quararen.cache;

import android.content.SharedPreferences;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import com.quararen.ut.AppCache;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKVUtils implements CacheInterface {

    private MMKV mmkv = null;
    private String mmkvId = null;
    private String rootDir = null;

    /**
     * Wrapper cache keyed by instance name. It is shared across the process and filled lazily by
     * getInstance.
     */
    private static SimpleArrayMap<String, MMKVUtils> instances = new SimpleArrayMap<>();

    private MMKVUtils() {
        this("default_mmkv");
    }

    /**
     * Looks the name up first and builds a wrapper only on a miss. The first call for "prefs"
     * creates and stores one, and later calls for "prefs" get that stored object back.
     */
    public static CacheInterface getInstance(String instanceName) {
        MMKVUtils mmkvUtils = instances.get(instanceName);
        if (mmkvUtils == null) {
            synchronized (MMKVUtils.class) {
                mmkvUtils = new MMKVUtils(instanceName);
                instances.put(instanceName, mmkvUtils);
            }
        }

        return mmkvUtils;
    }

    @Override
    public void putBoolean(String key, boolean b) {
        mmkv.encode(key, b);
    }

    @Override
    public void clear() {
        mmkv.clear();
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }


    /**
     * Opens the named instance with mode 0, which is passed unchanged to MMKV.
     */
    private MMKVUtils(String instanceName) {
        this(instanceName, 0);
    }

    private MMKVUtils(String inst, int mode) {

        // MMKV has to be initialised before mmkvWithID. The returned root directory is kept for
        // hasCacheFile and lastModified, and this runs again for each new wrapper.
        rootDir = MMKV.initialize(AppCache.getContext());

        mmkvId = inst;
        mmkv = MMKV.mmkvWithID(mmkvId, mode);
    }

    @Override
    public void putString(String key, String value) {

        mmkv.encode(key, value);
    }


    @Override
    public void putString(String key, String value, boolean immediately) {
        mmkv.encode(key, value);
    }


    @Override
    public void putInt(String key, int value) {

        mmkv.encode(key, value);
    }

    @Override
    public void putInt(String key, int value, boolean immediately) {
        mmkv.encode(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value, boolean immediately) {
        mmkv.encode(key, value);
    }

    @Override
    public void putLong(String key, long value) {

        mmkv.encode(key, value);
    }

    @Override
    public void putLong(String key, long value, boolean immediately) {

        mmkv.encode(key, value);
    }

    @Override
    public void putFloat(String key, float value) {

        mmkv.encode(key, value);
    }

    @Override
    public void putFloat(String key, float value, boolean immediately) {

        mmkv.encode(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {

        mmkv.encode(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value, boolean immediately) {

        mmkv.encode(key, value);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        mmkv.encode(key, value);
    }


    @Override
    public String getString(String key) {

        return mmkv.decodeString(key);
    }

    @Override
    public String getString(String key, String defaultValue) {

        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public int getInt(String key) {

        return mmkv.decodeInt(key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {

        return mmkv.decodeBool(key);

    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {

        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public long getLong(String key) {

        return mmkv.decodeLong(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return mmkv.decodeFloat(key);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    @Override
    public HashSet<String> getStringSet(String key) {
        // Copies the decoded set into a new HashSet to fit the interface's return type. Callers
        // can therefore change the result without affecting what the store returns next time.
        Set<String> stringSet = mmkv.decodeStringSet(key);
        return new HashSet<>(stringSet);
    }

    @Override
    public HashSet<String> getStringSet(String key, Set<String> defaultReturnValue) {
        // Makes the same copy. MMKV returns defaultReturnValue when the key is absent.
        Set<String> stringSet = mmkv.decodeStringSet(key, defaultReturnValue);
        return new HashSet<>(stringSet);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> clz) {
        return mmkv.decodeParcelable(key, clz);
    }


    @Override
    public void remove(String key) {
        mmkv.remove(key);
    }


    @Override
    public void remove(String key, boolean immediately) {
        mmkv.remove(key);
    }


    @Override
    public boolean hasCacheFile() {
        // Checks the shared MMKV root directory, so this reports true whenever that directory
        // exists, whatever this instance holds.
        File file = new File(rootDir);
        return file.exists();
    }

    @Override
    public long lastModified() {
        // File.lastModified gives milliseconds since the epoch. A missing directory yields 0,
        // which callers can treat as no cache.
        File file = new File(rootDir);
        if (file.exists()) {
            return file.lastModified();
        }
        return 0L;
    }


    @Override
    public void updateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener, boolean isRegister) {

        // true registers the listener with MMKV and false unregisters it. This override does not
        // declare the interface's IllegalAccessException, so direct callers of MMKVUtils need not
        // handle it.
        if (isRegister) {
            mmkv.registerOnSharedPreferenceChangeListener(listener);
        } else {
            mmkv.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
