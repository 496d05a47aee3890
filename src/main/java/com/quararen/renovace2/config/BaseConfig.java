/*
 * Gives each config a lazily built and cached client, Retrofit and Gson, each guarded by the
 * object's lock so that concurrent first calls build only one. Retrofit depends on the other two,
 * so its first call builds all three. The client reads the shared cache from Renovace, so init
 * must have run before it is first built.
 */
package com.quararen.renovace2.config;

import com.google.gson.Gson;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.thread.ThreadCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client, Retrofit and Gson on first use. Subclasses give the base URL and may add to
 * the client in {@link #client(OkHttpClient.Builder)}.
 */
public abstract class BaseConfig implements Config {

    /**
     * Applied alike to connect, read and write, 15 seconds each.
     */
    private static final long TIMEOUT_SECONDS = 15;

    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private Gson gson;

    /**
     * Called once, while the client is built, after the timeouts and the shared cache are set.
     */
    public void client(OkHttpClient.Builder builder) {
    }

    /**
     * Read once, when Retrofit is built. A config whose requests all use absolute URLs may leave
     * it null, but then it cannot create services.
     */
    protected String getBaseUrl() {
        return null;
    }

    @Override
    public synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .cache(Renovace.getCache().getHttpCache());
            // Runs after the defaults, so a subclass may override the timeouts or the cache on the
            // same builder.
            client(builder);
            httpClient = builder.build();
        }
        return httpClient;
    }

    @Override
    public synchronized Retrofit retrofit() {
        if (retrofit == null) {
            String baseUrl = getBaseUrl();
            // A null or empty URL fails here, on the first service or relative URL, not at init.
            if (baseUrl == null || baseUrl.isEmpty()) {
                throw new IllegalStateException(getClass().getName() + " has no base url");
            }
            // Retrofit only accepts a base URL whose path ends with a slash.
            if (!baseUrl.endsWith("/")) {
                // For example, a base ending in /api becomes /api/, so the relative path user
                // resolves to /api/user rather than to /user.
                baseUrl = baseUrl + "/";
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .addCallAdapterFactory(ThreadCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    @Override
    public synchronized Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
