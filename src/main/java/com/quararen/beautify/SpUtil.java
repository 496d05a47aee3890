/*
 * Implements CacheInterface on top of one SharedPreferences file per name. Instances are cached in
 * a static map, so repeated getInstance calls for the same name return the same object. Each put
 * and remove opens an editor, writes one key, and finishes with commit when immediate is true or
 * apply otherwise. Getters read straight from prefs with a zero, false or null default. File
 * existence and modification time come from the XML file in the package's shared_prefs directory,
 * and Parcelable storage is not supported.
 */
package com.quararen.beautify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SpUtil implements CacheInterface {

    private SharedPreferences prefs = null;
    private String dataDir = null;
    private String name = null;
    /**
     * Keyed by preferences name only; the mode and Context of later calls are not part of the key.
     */
    private static SimpleArrayMap<String, SpUtil> instances = new SimpleArrayMap<>();

    public static CacheInterface getInstance(String name, Context context) {
        // A cached instance is returned as is; otherwise a new one is built under the class lock
        // and stored under name.
        SpUtil result = instances.get(name);
        if (result == null) {
            synchronized (SpUtil.class) {
                result = new SpUtil(name, context);
                instances.put(name, result);
            }
        }
        return result;
    }

    public static CacheInterface getInstance(String name, int mode, Context context) {
        // If name is already cached, mode is ignored and the earlier instance, opened with its
        // original mode, is returned.
        SpUtil result = instances.get(name);
        if (result == null) {
            synchronized (SpUtil.class) {
                result = new SpUtil(name, mode, context);
                instances.put(name, result);
            }
        }
        return result;
    }

    private SpUtil(Context context) {
        this("default_sharedpreferences", context);
    }

    private SpUtil(String name, Context context) {
        // Instances built through getInstance(name, context) use MODE_PRIVATE.
        this(name, Context.MODE_PRIVATE, context);
    }

    private SpUtil(String name, int mode, Context context) {
        this.name = name;
        prefs = context.getSharedPreferences(name, mode);
        // dataDir is used only to locate the XML file for exists2 and lastModified; reads and
        // writes go through prefs.
        dataDir = getPrefsDir(context);
    }

    private String getPrefsDir(Context context) {
        // For a package named p.q the result is /data/data/p.q/shared_prefs when the separator is
        // '/'.
        return File.separator + "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "shared_prefs";
    }

    /**
     * SharedPreferences 文件是否存在
     */
    @Override
    public boolean exists2() {
        // The file name is the preferences name plus .xml, and a write still pending from apply
        // may not be on disk yet.
        File file = new File(dataDir, name+".xml");
        return file.exists();
    }


    /**
     * 文件最后修改时间
     */
    @Override
    public final long lastModified() {
        // 0 is returned when the file does not exist; otherwise File.lastModified gives
        // milliseconds since the epoch.
        long lastModify = 0;
        File file = new File(dataDir, name + ".xml");
        if (file.exists()) {
            lastModify = file.lastModified();
        }

        return lastModify;
    }

    @Override
    public final void putString(final String key, String value) {
        // The two-argument puts and removes all write asynchronously through apply.
        putString(key, value, false);
    }

    @Override
    public final void putString(final String key, String value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        if (immediate) {
            // commit writes synchronously on the calling thread and returns a success flag, which
            // is ignored here. apply updates memory at once and writes to disk in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public final void putInt(final String key, int value) {
        putInt(key, value, false);
    }

    @Override
    public final void putInt(final String key, int value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public final void putBoolean(final String key, boolean value) {
        putBoolean(key, value, false);
    }

    @Override
    public final void putBoolean(final String key, boolean value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public final void putLong(final String key, long value) {
        putLong(key, value, false);
    }

    @Override
    public final void putLong(final String key, long value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public final void putFloat(final String key, float value) {
        putFloat(key, value, false);
    }

    @Override
    public final void putFloat(final String key, float value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public final void putStringSet(final String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    @Override
    public final void putStringSet(final String key, Set<String> value, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public void putParcelable(String key, Parcelable parcelable) {
        // getInstance returns CacheInterface, so calling this through it throws at runtime.
        throw new UnsupportedOperationException("sp not support this method");
    }

    @Override
    public final String getString(final String key) {
        // A missing key gives null; the other one-argument getters give 0, 0f or false.
        return getString(key, null);
    }

    @Override
    public final String getString(final String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public final int getInt(final String key) {
        return getInt(key, 0);
    }

    @Override
    public final int getInt(final String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public final boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    @Override
    public final boolean getBoolean(final String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public final long getLong(final String key) {
        return getLong(key, 0);
    }

    @Override
    public final long getLong(final String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public final float getFloat(final String key) {
        return getFloat(key, 0f);
    }

    @Override
    public final float getFloat(final String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public final HashSet<String> getStringSet(final String key) {
        // The stored set is copied into a new HashSet so callers can change the result without
        // altering what prefs holds; a missing key gives an empty set.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
    }

    @Override
    public final HashSet<String> getStringSet(final String key, Set<String> defValues) {
        // Copies the same way, but a missing key gives the caller's defValues.
        return new HashSet<>(prefs.getStringSet(key, defValues));
    }


    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        throw new UnsupportedOperationException("sp not support this method");
    }

    @Override
    public final void remove(final String key) {
        remove(key, false);
    }

    @Override
    public final void remove(final String key, boolean immediate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        if (immediate) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    @Override
    public void setOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener, boolean register) {
        if (register) {
            prefs.registerOnSharedPreferenceChangeListener(onChangeListener);
        } else {
            prefs.unregisterOnSharedPreferenceChangeListener(onChangeListener);
        }
    }

    @Override
    public final void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // Always uses apply; there is no immediate variant.
        editor.apply();
    }

    @Override
    public final boolean contains(String key) {
        return prefs.contains(key);
    }
}
