/*
 * Renovace configuration whose OkHttp client and base URL come from the static state in
 * HttpHelper.
 */
package com.quararen.http;

import com.quararen.renovace2.config.BaseConfig;

import okhttp3.OkHttpClient;

public class DefaultHttpConfig extends BaseConfig {
    public DefaultHttpConfig() {

    }

    @Override
    public void client(OkHttpClient.Builder builder) {
        // Logging is added only in debug mode and before the gzip interceptor.
        if (HttpHelper.debugEnabled) {
            builder.addNetworkInterceptor(new LoggingInterceptor());
        }
        //去压缩
        builder.addNetworkInterceptor(new GzipInterceptor());
    }

    @Override
    protected String getBaseUrl() {
        return HttpHelper.baseUrl;
    }
}
