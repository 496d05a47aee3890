/*
 * Wraps three Gson setups behind instance methods that convert objects to and from JSON, and also
 * builds a hand-made JSON string from a map and URL query strings. toJson(Object, Type) writes
 * only @Expose fields, fromJson reads every field that is not final, transient or static, and
 * toJson(Object) uses Gson's defaults. The same class can therefore round-trip differently
 * depending on which method is used. Every Gson call goes through NBSGsonInstrumentation, and the
 * fromJson methods print and swallow failures and return null.
 */
package com.galmeto.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class JsonUtil {

    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Reads every field except final, transient and static ones. Gson already skips transient and
     * static fields, so the extra exclusion here is final fields. Both fromJson methods use it.
     */
    private Gson gson2 = buildGson();
    /**
     * Default Gson, used only by toJson(Object).
     */
    private Gson gson3 = new Gson();;
    private static Gson buildFieldsWithoutExposeAnnotationGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .excludeFieldsWithoutExposeAnnotation();

        return gsonBuilder.create();
    }

    public static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        return gsonBuilder.create();
    }
    //编码参数字符串
    private String encodeParameters(Map<String,String> transMap){
        // Keys and values are URL-encoded as UTF-8 and joined; a null map or an empty one gives "".
        if(transMap!=null && !transMap.isEmpty())
        {
            StringBuilder encodedParams = new StringBuilder();
            for (Map.Entry<String,String> entry : transMap.entrySet())
            {
                encodedParams.append(urlEncode(entry.getKey()));
                encodedParams.append('=');
                encodedParams.append(urlEncode(entry.getValue()));
                encodedParams.append('&');
            }
            String s = encodedParams.toString();
            // Drops the trailing '&'. For example, {a=1, b=x y} becomes "a=1&b=x+y", with pairs in
            // the map's iteration order.
            return s.substring(0, s.length() - 1);
        }
        return "";
    }
    private static String urlEncode(String s) {
        try {
            // String.valueOf turns a null key or value into the text "null". UTF-8 is a charset
            // Java always supports, so the rethrow is not expected to happen.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    public static JsonUtil getInstance()
    {
        // Returns a new instance on every call, so no Gson object is shared between callers.
        return new JsonUtil();
    }

    @SuppressWarnings("null")
    private String toListJson(List audioList)
    {
        String jstData = null;
        try
        {
            if(gson instanceof Gson){jstData = NBSGsonInstrumentation.toJson(gson, audioList);}else{jstData = gson.toJson(audioList);}
            return jstData;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return jstData;
    }

    /**
     * 将大Map转为json格式
     */
    public String formatJson(Map<String, String> params) {
        if (params==null || params.isEmpty()) {
            // Returns the four-character text "null", not a Java null.
            return "null";
        }
        String result = "{";
        for (String key : params.keySet()) {
            // Keys and values are written as they are, and every value is written as a string. For
            // example, {id=7} becomes {"id":"7"}.
            result += "\"" + key + "\":\"" + params.get(key) + "\",";
        }
        if (result.length() != 1) {
            // Removes the trailing comma. The early return guarantees at least one pair was
            // appended.
            result = result.substring(0, result.length() - 1);
        }
        return result + "}";
    }

    public <T> T fromJson(String json, Class<T> classOfT)
    {
        try
        {
            T t = null;
            if(gson2 instanceof Gson){t = NBSGsonInstrumentation.fromJson(gson2, json, classOfT);}else{t = gson2.fromJson(json, classOfT);}
            return t;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public <T> List<T> fromJsonList(String json, Class<T> classOfT)
    {
        // The element class is passed in, since T alone is erased at runtime.
        List<T> list = getInstance().fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
        return list;
    }

    public <T> HashMap<T, T> fromJsonMap(String json) {
        // The captured type still holds the type variable T rather than a concrete class, so Gson
        // cannot convert entries to a class the caller has in mind.
        HashMap<T, T> list = getInstance().fromJson(json, new TypeToken<HashMap<T, T>>() {
        }.getType());
        return list;
    }

    /**
     * 重构URL 携带上参数
     */
    public String restructureURL(String baseUrl, Map<String, String> transMap) {
        // Only a null map is skipped. An empty map still adds a bare "?", so "/list" with {}
        // becomes "/list?".
        if (transMap != null) {
            String paramsEncoding = encodeParameters(transMap);
            baseUrl += "?" + paramsEncoding;
        }
        return baseUrl;
    }

    public String toJson(Object obj, Type type)
    {
        try
        {
            String jstData = null;
            // Because this uses the @Expose-only Gson, fields without @Expose are left out of the
            // output.
            if(gson instanceof Gson){jstData = NBSGsonInstrumentation.toJson(gson, obj, type);}else{jstData = gson.toJson(obj, type);}
            return jstData;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public JsonObject toJsonObject(String jsonData)
    {
        // Has no catch, so malformed JSON or a root that is not an object throws to the caller,
        // unlike fromJson.
        return new JsonParser().parse(jsonData).getAsJsonObject();
    }


    public <T> T fromJson(String json, Type type)
    {
        try
        {
            T t = null;
            if(gson2 instanceof Gson){t = NBSGsonInstrumentation.fromJson(gson2, json, type);}else{t = gson2.fromJson(json, type);}
            return t;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson(Object src)
    {
        String jsonString = null;
        // Uses default Gson, so @Expose is ignored here and no exception is caught.
        if(gson3 instanceof Gson){jsonString = NBSGsonInstrumentation.toJson(gson3, src);}else{jsonString = gson3.toJson(src);}
        return jsonString;
    }
}
