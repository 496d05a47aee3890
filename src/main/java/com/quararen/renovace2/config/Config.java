package com.quararen.renovace2.config;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * One server setup. {@link com.quararen.renovace2.Renovace} creates one instance per class through
 * its public no-argument constructor and keeps it until the next init.
 */
public interface Config {

    /**
     * The client every request made with this config goes through.
     */
    OkHttpClient httpClient();

    /**
     * Creates the services; its base URL is also what the request builders resolve relative URLs
     * against.
     */
    Retrofit retrofit();

    /**
     * Parses the bodies read by the request builders.
     */
    Gson gson();
}
