/*
 * Wraps one Gson built once with HTML escaping off. toJson serializes, and both fromJson forms
 * turn null, empty or unparsable text into null, so callers check for null instead of catching.
 * parseObject forwards to the Class form.
 */
package com.quararen.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * json工具类 backed by one shared Gson. The parse methods return null for empty or malformed
 * json instead of throwing.
 */
public class JsonUtil {

    /**
     * HTML escaping is off, so text such as "&" or "=" in urls stays readable in the output.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The shared Gson, for callers that need its full API; unlike the helpers here it throws on
     * malformed json.
     */
    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object object) {
        // Gson writes a null object as the text "null".
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For generic types, e.g. a type made by a TypeToken.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as {@link #fromJson(String, Class)}.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
