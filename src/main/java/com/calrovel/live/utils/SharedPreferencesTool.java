/*
 * Wraps SharedPreferences access by file name and key. The typed writers choose the editor method
 * from the runtime class of the value, and the getters return fixed defaults for missing keys. A
 * separate "BeautyParams" file holds a JSON map of beauty settings alongside a bundle name.
 * saveValue writes to disk asynchronously with apply, while saveValueImmediately blocks on commit;
 * both accept the same types. Every method opens the file in private mode on each call, so nothing
 * is cached here.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SharedPreferencesTool {

    //数据类型
    public static final String TYPE_STRING     = "String";
    public static final String TYPE_INTEGER    = "Integer";
    public static final String TYPE_LONG       = "Long";
    public static final String TYPE_BOOLEAN    = "Boolean";
    public static final String TYPE_FLOAT      = "Float";

    public static void clearPreferences(Context context, String prefName) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public static void saveValueImmediately(final Context context, final String prefName, final String key, final Object value) {
        // A null context silently skips the write; a null value fails with NullPointerException at
        // getClass below.
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Dispatch is by simple name, so only boxed Integer, Boolean, String, Long and Float are
        // accepted; a Double, Short or any other type reaches the RuntimeException and nothing is
        // written.
        String backDataType = value.getClass().getSimpleName();
        if (TYPE_INTEGER.equals(backDataType)) {
            Integer integer = (Integer) value;
            editor.putInt(key, integer);
        } else if (TYPE_BOOLEAN.equals(backDataType)) {
            Boolean bool = (Boolean) value;
            editor.putBoolean(key, bool);
        } else if (TYPE_STRING.equals(backDataType)) {
            String str = (String) value;
            editor.putString(key, str);
        } else if (TYPE_LONG.equals(backDataType)) {
            Long long1 = (Long) value;
            editor.putLong(key, long1);
        } else if (TYPE_FLOAT.equals(backDataType)) {
            Float float1 = (Float) value;
            editor.putFloat(key, float1);
        } else {
            throw new RuntimeException();
        }
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    public static void saveValue(final Context context, final String prefName, final String key, final Object value) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String backDataType = value.getClass().getSimpleName();
        if (TYPE_INTEGER.equals(backDataType)) {
            Integer integer = (Integer) value;
            editor.putInt(key, integer);
        } else if (TYPE_BOOLEAN.equals(backDataType)) {
            Boolean bool = (Boolean) value;
            editor.putBoolean(key, bool);
        } else if (TYPE_STRING.equals(backDataType)) {
            String str = (String) value;
            editor.putString(key, str);
        } else if (TYPE_LONG.equals(backDataType)) {
            Long long1 = (Long) value;
            editor.putLong(key, long1);
        } else if (TYPE_FLOAT.equals(backDataType)) {
            Float float1 = (Float) value;
            editor.putFloat(key, float1);
        } else {
            throw new RuntimeException();
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right after this call already sees the new value.
        editor.apply();
    }

    public static void saveBeautyBundleName(final Context context, final String value) {
        if (context == null) {
            return;
        }

        // Uses the same "BeautyParams" file as saveBeautyParams but its own key, so neither write
        // overwrites the other.
        SharedPreferences sp = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bundleName", value);
        editor.apply();
    }

    public static int getInt2(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Missing keys read as -1, so a stored -1 cannot be told apart from an absent value;
        // getLong2 and getFloat2 use the same default.
        return sp.getInt(key, -1);
    }

    public static String getString2(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Missing keys read as an empty string, never null.
        return sp.getString(key, "");
    }

    public static boolean getBooleanDefaultTrue(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Missing keys read as true, unlike getBoolean2, where the caller supplies the default.
        return sp.getBoolean(key, true);
    }

    public static boolean getBoolean2(Context context, String prefName, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static long getLong2(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getLong(key, -1);
    }

    public static float getFloat2(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sp.getFloat(key, -1);
    }

    /**
     * 数据格式  xxx||xx||x
     *
     * @param context
     * @param prefName
     * @param key
     * @return
     */
    public static List<String> getStringList(Context context, String prefName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String gameIds = sp.getString(key, "");
        gameIds = gameIds.trim();
        // The escaped pipes make "a||b||c" split into [a, b, c], while a missing key gives one
        // empty element; Arrays.asList returns a fixed-size list, so add or remove throws.
        String[] strings = gameIds.split("\\|\\|");
        return Arrays.asList(strings);
    }

    public static void saveBeautyParams(final Context context, final Map<String, Object> map) {
        if (context == null || map == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            editor.putString("BeautyParams", NBSGsonInstrumentation.toJson(new Gson(), map));

        } catch (Exception e) {
            // If serialization throws, the exception is printed and apply below still runs with
            // nothing put, so the previous JSON stays stored.
            e.printStackTrace();
        }
        editor.apply();
    }

    public static Map<String, Object> getBeautyParams(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        // The null default sends a missing key down the empty-map path below.
        String info = sp.getString("BeautyParams", null);
        DebugLogs.debug("获取保存的美颜调节数据--》 " + info);
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(info)) {
            // Gson reads JSON numbers into Object values as Double, so a value saved as the
            // Integer 3 comes back as 3.0.
            map = NBSGsonInstrumentation.fromJson(new Gson(), info, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return map;
    }

    public static String getBeautyBundleName(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("BeautyParams", Context.MODE_PRIVATE);
        // Returns null when no bundle name has been saved, unlike getString2, which returns "".
        return sp.getString("bundleName", null);
    }
}
