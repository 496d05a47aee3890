/*
 * Stand-in for MMKV (com.tencent:mmkv loads libmmkv.so, which cannot run on a JVM). A working
 * key-value store: each MMKV id is one SharedPreferences file, every write is applied at once.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class MMKV {
    private static final String FILE_PREFIX = "mmkv_";
    private static Context appContext;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Remembers the application context; returns the directory the stores are kept in. */
    public static synchronized String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike MMKV, whose default root is an mmkv folder under the app's files directory, this
        // returns the shared_prefs folder where the stores here are kept.
        return new File(appContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    /** The store with the given id; mode is accepted for compatibility, stores are process-private. */
    public static synchronized MMKV mmkvWithID(String mmapId, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = INSTANCES.get(mmapId);
        if (kv == null) {
            kv = new MMKV(appContext.getSharedPreferences(FILE_PREFIX + mmapId, Context.MODE_PRIVATE));
            INSTANCES.put(mmapId, kv);
        }
        return kv;
    }

    public boolean encode(String key, boolean value) {
        return apply(key, value, editor -> editor.putBoolean(key, value));
    }

    public boolean encode(String key, int value) {
        return apply(key, value, editor -> editor.putInt(key, value));
    }

    public boolean encode(String key, long value) {
        return apply(key, value, editor -> editor.putLong(key, value));
    }

    public boolean encode(String key, float value) {
        return apply(key, value, editor -> editor.putFloat(key, value));
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return apply(key, value, editor -> editor.putString(key, value));
    }

    /** A null value removes the key. */
    public boolean encode(String key, Set<String> value) {
        return apply(key, value, editor -> editor.putStringSet(key, value == null ? null : new HashSet<>(value)));
    }

    /** Stores the parcelled bytes (Base64); a null value removes the key. */
    public boolean encode(String key, Parcelable value) {
        String encoded = null;
        if (value != null) {
            Parcel parcel = Parcel.obtain();
            try {
                value.writeToParcel(parcel, 0);
                // The parcel is kept as Base64 text, so decodeString on this key gives that text;
                // MMKV stores the marshalled bytes themselves.
                encoded = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            } finally {
                parcel.recycle();
            }
        }
        return encode(key, encoded);
    }

    /** Writes the value at once; a null value removes the key. */
    private boolean apply(String key, Object value, Consumer<SharedPreferences.Editor> put) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            put.accept(editor);
        }
        editor.apply();
        // Always true here, whereas MMKV's encode reports whether the write succeeded.
        return true;
    }

    /** The stored value, or defaultValue when the key is missing or holds another type. */
    private <T> T read(String key, Class<T> type, T defaultValue) {
        Object value = prefs.getAll().get(key);
        // MMKV keeps no type with a value and decodes whatever bytes are stored, so a type
        // mismatch gives default only in this stub.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return read(key, String.class, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return read(key, Long.class, defaultValue);
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        return read(key, Float.class, defaultValue);
    }

    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null);
    }

    /** A copy of the stored set, or defaultValue when the key is missing. */
    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> stored = read(key, Set.class, null);
        return stored != null ? new HashSet<>(stored) : defaultValue;
    }

    /** Rebuilds the value through the class's CREATOR; null when missing or unreadable. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String encoded = decodeString(key, null);
        if (encoded == null || tClass == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Forwarded to SharedPreferences, so listeners are told of changes; MMKV does not support
        // this and throws UnsupportedOperationException.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
