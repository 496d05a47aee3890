package com.galmeto.base.config;

import com.galmeto.base.env.EnvironmentConfig;
import com.quararen.renovace2.config.BaseConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Client setup for file uploads to the API host: reading and writing may take a minute, since a
 * picture upload is far larger than an ordinary request.
 */
public class UploadHttpConfig extends BaseConfig {

    private static final long UPLOAD_TIMEOUT_SECONDS = 60;

    public UploadHttpConfig() {
    }

    @Override
    public void client(OkHttpClient.Builder builder) {
        builder.readTimeout(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }
}
