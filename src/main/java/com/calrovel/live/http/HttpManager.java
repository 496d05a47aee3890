/*
 * Defines the common HTTP API that a concrete client implements. request, requestBusiness and
 * uploadMultipart are abstract and asynchronous, while post2, uploadFile and uploadFileWithParams
 * return null here unless a subclass overrides them. Header values set through setHeaderInfo are
 * kept in protected fields for subclasses to send. buildUrl turns GET parameters into a query
 * string, and the two log helpers write only while logEnabled is true.
 */
package com.calrovel.live.http;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 描述: http 请求 统一接口 POST GET
 */
public abstract class HttpManager {
    /**
     * Gates both logError and logDebug, so setting it false silences the URL and response logging.
     */
    protected boolean logEnabled = true;
    protected final String tag = HttpManager.class.getName() + "x.j";
    protected String appName = "";
    protected String device = "";
    protected String systemVersion = "";
    protected String channel = "";



    /**
     * Sent by OkHttpManager as a decimal string header, so 12 becomes "12".
     */
    protected int version;


    /**
     * Only GET is ever compared against; OkHttpManager treats every other value, not just POST, as
     * a form POST.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    /**
     * 设置请求头信息
     *
     * @param version       版本号
     * @param appName       应用标识
     * @param device        型号
     * @param systemVersion 系统版本
     */
    public void setHeaderInfo(int version, String appName, String device, String systemVersion) {
        this.version = version;
        this.appName = appName;
        this.device = device;
        this.systemVersion = systemVersion;
    }

    /**
     * 请求失败时, 回调的 map 参数包含对应的 Call 和异常, 可用 ErrorMapHelper 获取
     */
    public abstract void request(int method, String url, Map<String, String> params,
                                 HttpCallback httpCallback);

    public abstract void requestBusiness(int method, String url, Map<String, String> params,
                                         String lid, String authorizeCode, HttpBusinessCallback businessCallback);

    /**
     * Post请求参数放在Body的json里面
     */
    public String post2(String url, Map<String, String> params,
                                           String lid, String authorizeCode, HttpBusinessCallback businessCallback) {
        // Base behaviour returns null without sending anything; OkHttpManager overrides it to send
        // a JSON body.
        return null;
    }

    public abstract void uploadMultipart(String url, String fileName, String filePath,
                                         Map<String, String> param, String lid, String authorizeCode,
                                         HttpBusinessCallback businessCallback);

    public String uploadFile(String fileUrl, String postFileField, File file, MediaType type) {
        return null;
    }

    public String uploadFileWithParams(String url, Map<String, String> params,
                                       String filePostName, File file, MediaType contentType) {
        return null;
    }

    /**
     * 构建请求URL，如果是GET请求则带上参数
     */
    protected String buildUrl(int method, String url, Map<String, String> params) {
        // Non-GET methods get the url back unchanged, though it is still logged below.
        if (method == Method.GET) {
            // request is GET and parameters are not null
            if (params != null) {
                // Keys and values are URL encoded. '&' is used instead of '?' when the url
                // already has a query.
                url += (url.contains("?") ? "&" : "?") + buildQuery(params);
            }
        }
        // Every built url is logged at error level. Callers building POST requests call this only
        // for the log line and discard the result.
        logError(tag, url);
        return url;
    }

    /**
     * 将请求参数拼接成url查询串
     */
    private String buildQuery(Map<String, String> params) {
        String result = "";
        if (params == null || params.isEmpty()) {
            return result;
        }

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buf.append(Uri.encode(entry.getKey()));
            buf.append('=');
            buf.append(Uri.encode(entry.getValue()));
            // Every pair ends with '&', e.g. {a:"1 2"} builds "a=1%202&" before the last character
            // is cut off below.
            buf.append('&');
        }
        result = buf.toString();
        // The logged string still carries the trailing '&'.
        logError(tag, result);
        return result.substring(0, result.length() - 1);
    }

    protected void logError(String tag, String message) {
        if (logEnabled) {
            Log.e(tag, message);
        }
    }

    protected void logDebug(String tag, String message, String content) {
        if (logEnabled) {
            // The message is appended to the tag, so the log tag varies per url while the content
            // is the response body.
            Log.d(tag + message, content);
        }
    }

    public void reset() {

    }
}
