/*
 * Wraps one SharedPreferences file per name behind CacheInterface, caching an instance per file
 * name in a static map so that repeated lookups share it. Each write opens an editor and then
 * either commits synchronously or applies asynchronously, chosen by a commitImmediate flag that
 * the shorter overloads pass as false. Reads delegate to SharedPreferences with fixed defaults,
 * and set reads return copies. The file's presence and modification time are checked directly at a
 * path built from the package name. Parcelable storage is not supported and throws.
 */
package com.quararen.ut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.quararen.cache.CacheInterface;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 工具类
 */
public class SpUtil implements CacheInterface {

    /**
     * Keyed by file name; entries are never removed, so the mode of a name is fixed by whichever
     * factory created its instance first.
     */
    private static SimpleArrayMap<String, SpUtil> instances = new SimpleArrayMap<>();

    private SpUtil() {
        this("default_sharedpreferences");
    }

    @Override
    public final void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    @Override
    public final void clear() {
        // apply() empties the in-memory values at once and writes the file in the background.
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.apply();
    }

    @Override
    public final boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Set once in the constructor; every read and write goes through this one SharedPreferences
     * object.
     */
    private SharedPreferences preferences = null;
    private String spName = null;
    // 缓存文件的存放路径
    private String dirPath = null;

    private SpUtil(String name) {
        this(name, Context.MODE_PRIVATE);
    }

    private SpUtil(String name, int mode) {
        this.spName = name;
        // AppCache.getContext() supplies the Context used both to open the preferences and to
        // build the directory path.
        this.preferences = AppCache.getContext().getSharedPreferences(name, mode);
        this.dirPath = getSharedPrefsDir(AppCache.getContext());
    }

    public static CacheInterface getInstance(String filename) {
        // The map is read outside the lock; when nothing is cached, a new instance is built and
        // stored under the lock, and later calls for that name get the stored one.
        SpUtil interfaces = instances.get(filename);
        if (interfaces == null) {
            synchronized (SpUtil.class) {
                interfaces = new SpUtil(filename);
                instances.put(filename, interfaces);
            }
        }

        return interfaces;
    }

    public static CacheInterface getInstanceWithMode(String filename, int mode) {
        // An instance already cached for the name is returned as is, even if it was opened with a
        // different mode.
        SpUtil interfaces = instances.get(filename);
        if (interfaces == null) {
            synchronized (SpUtil.class) {
                interfaces = new SpUtil(filename, mode);
                instances.put(filename, interfaces);
            }
        }

        return interfaces;
    }

    /**
     * For callers that hold a context: the store is opened with the application's context like every
     * other one here, so the context passed is not needed.
     */
    public static CacheInterface getInstance(String filename, Context context) {
        return getInstance(filename);
    }

    private String getSharedPrefsDir(Context context) {
        // Yields "/data/data/<package>/shared_prefs", using the package name of the given Context.
        return File.separator + "data"
                + File.separator + "data"
                + File.separator + context.getPackageName()
                + File.separator + "shared_prefs";
    }

    @Override
    public boolean hasCacheFile() {
        // Checks for "<name>.xml" in that directory, so edits made with apply() that have not yet
        // been written do not count.
        File file = new File(dirPath, spName + ".xml");
        return file.exists();
    }

    /**
     * 获取缓存文件的最后修改时间，文件不存在时返回 0
     */
    @Override
    public final long lastModified() {
        File file = new File(dirPath, spName + ".xml");
        // File.lastModified gives milliseconds since the epoch.
        return file.exists() ? file.lastModified() : 0l;
    }

    @Override
    public final void putString(@NonNull String key, @NonNull String value) {
        putString(key, value, false);
    }


    @Override
    public final void putString(@NonNull String key, @NonNull String value, boolean commitImmediate) {
        // commit() writes on the calling thread and its result is discarded; apply() updates
        // memory at once and writes later, so a following get sees the value either way.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public final void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    @Override
    public final void putInt(@NonNull String key, int value, boolean commitImmediate) {
        // Same commit or apply choice as putString.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public final void putBoolean(@NonNull String key, boolean value, boolean commitImmediate) {
        // Same commit or apply choice; toggleFullScreen's pattern of commit() is what
        // commitImmediate = true gives here.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public final void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    @Override
    public final void putLong(@NonNull String key, long value, boolean commitImmediate) {
        // Same commit or apply choice as the other typed writes.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public final void putFloat(@NonNull String key, float value) {
        putFloat(key, value, false);
    }

    @Override
    public final void putFloat(@NonNull String key, float value, boolean commitImmediate) {
        // Same commit or apply choice as the other typed writes.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(key, value);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public final void putStringSet(@NonNull String key, @NonNull Set<String> values) {
        putStringSet(key, values, false);
    }

    @Override
    public final void putStringSet(@NonNull String key, @NonNull Set<String> values, boolean commitImmediate) {
        final SharedPreferences.Editor edit = preferences.edit();
        // The platform stores the given set, so callers should not change it afterwards.
        edit.putStringSet(key, values);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public void putParcelable(String key, Parcelable parcelable) {
        // Always throws UnsupportedOperationException, so Parcelable values cannot be kept in this
        // store.
        throw new UnsupportedOperationException("sp not support this method");
    }

    @Override
    public final String getString(@NonNull String key) {
        // A missing key gives null.
        return getString(key, null);
    }

    @Override
    public final String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public final int getInt(@NonNull String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0 without contains.
        return getInt(key, 0);
    }

    @Override
    public final int getInt(@NonNull String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public final boolean getBoolean(@NonNull String key) {
        // A missing key gives false.
        return getBoolean(key, false);
    }

    @Override
    public final boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public final long getLong(@NonNull String key) {
        // A missing key gives 0.
        return getLong(key, 0l);
    }

    @Override
    public final long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public final float getFloat(@NonNull String key) {
        // A missing key gives 0f.
        return getFloat(key, 0f);
    }

    @Override
    public final float getFloat(@NonNull String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public final HashSet<String> getStringSet(@NonNull String key) {
        // An empty default, so a missing key yields an empty set rather than null.
        final HashSet<String> set = new HashSet<>();
        @SuppressLint("MutatingSharedPrefs")
        Set<String> stringSet = preferences.getStringSet(key, set);
        // Returns a copy, so callers may change it without touching the set that SharedPreferences
        // holds.
        return new HashSet<>(stringSet);
    }

    @Override
    public final HashSet<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValues) {
        @SuppressLint("MutatingSharedPrefs")
        Set<String> stringSet = preferences.getStringSet(key, defaultValues);
        // The default set, when used, is copied as well, so the caller's own set is never handed
        // back.
        return new HashSet<>(stringSet);
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        throw new UnsupportedOperationException("sp not support this method");
    }


    @Override
    public final void remove(@NonNull String key) {
        // Uses apply(), so the removal is written in the background.
        remove(key, false);
    }

    @Override
    public final void remove(@NonNull String key, boolean commitImmediate) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        if (commitImmediate) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    @Override
    public void updateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener, boolean isAdd) {
        if (isAdd) {
            // SharedPreferences holds listeners weakly, so the caller must keep its own reference
            // for callbacks to keep arriving; pass isAdd false with the same listener to
            // unregister.
            preferences.registerOnSharedPreferenceChangeListener(listener);
        } else {
            preferences.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
