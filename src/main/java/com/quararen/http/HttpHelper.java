/*
 * Static facade over Renovace. initWithConfig stores the base URL and debug flag in static fields
 * and then initialises Renovace. The request factories build GET, POST, DELETE, PUT and body
 * requests bound to DefaultHttpConfig, which reads those fields. Response-code interceptors and
 * cache clearing pass straight through to Renovace. A ConfigProvider with placeholder values stays
 * in place until setConfigProvider replaces it.
 */
package com.quararen.http;

import android.content.Context;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RespCodeInteceptor;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;
import com.quararen.renovace2.request.RequestBuilder;

import io.reactivex.Observable;

import java.util.Map;

public class HttpHelper {

    /**
     * Package-private so DefaultHttpConfig can read them for its base URL and logging choice. They
     * are null and false until init runs.
     */
    static String baseUrl;
    static boolean debugEnabled;
    /**
     * Default provider: empty token, uid and user agent, "0" for app id and version, a fixed
     * channel string and null extra params.
     */
    static ConfigProvider configProvider = new ConfigProvider() {
        @Override
        public String getToken() {
            return "";
        }

        @Override
        public String getChannel() {
            return "empty_channel";
        }

        @Override
        public String getAppid() {
            return "0";
        }

        @Override
        public String getUid() {
            return "";
        }

        @Override
        public Map<String, Object> getExtraParams() {
            return null;
        }

        @Override
        public String getAppVersion() {
            return "0";
        }

        @Override
        public String getUserAgent() {
            return "";
        }
    };


    public static void init(Context context, String baseUrl, boolean debug) {
        //初始化http请求
        initWithConfig(context, baseUrl, DefaultHttpConfig.class, debug);

    }

    /**
     * 移除响应码处理拦截器
     */
    public static void removeRespCodeInterceptor(RespCodeInteceptor inteceptor) {
        Renovace.removeRespCodeInterceptor(inteceptor);
    }

    public static void initWithConfig(Context context, String baseUrl, Class<? extends Config> configClass, boolean debug) {
        // Assigned before Renovace.init so the values DefaultHttpConfig reads are already in place
        // once Renovace is set up.
        HttpHelper.baseUrl = baseUrl;
        HttpHelper.debugEnabled = debug;
        Renovace.init(context, configClass, debug);
    }


    public static void addRespCodeInterceptor(RespCodeInteceptor inteceptor) {
        Renovace.addRespCodeInterceptor(inteceptor);
    }


    public static void clearCache() {
        Renovace.getCache().clear();
    }

    /**
     * The result of url() is cast back to the specific builder type so callers keep its methods.
     */
    public static GetRequestBuidler getRequest(String url) {
        return (GetRequestBuidler) Renovace.get(DefaultHttpConfig.class).url(url);
    }

    public static PostRequestBuilder postRequest(String url) {
        return (PostRequestBuilder) Renovace.post(DefaultHttpConfig.class).url(url);
    }

    public static DeleteRequestBuidler deleteRequest(String url) {
        return Renovace.delete(DefaultHttpConfig.class).url(url);
    }

    public static PutRequestBuidler putRequest(String url) {
        return Renovace.put(DefaultHttpConfig.class).url(url);
    }

    /**
     * The PATCH factory uses Renovace's generic body builder.
     */
    public static BodyRequestBuilder patchRequest(String url) {
        return Renovace.body(DefaultHttpConfig.class).url(url);
    }

    /**
     * Passes RenovaceBean.class together with the caller's class to the builder's request method.
     */
    public static <T> Observable<T> request(RequestBuilder requestBuilder, Class<T> clazz) {
        return requestBuilder.request(RenovaceBean.class, clazz);
    }


    /**
     * Replaces the provider for every later reader. Passing null overwrites the placeholder
     * default.
     */
    public static void setConfigProvider(ConfigProvider provider) {
        HttpHelper.configProvider = provider;
    }
}
