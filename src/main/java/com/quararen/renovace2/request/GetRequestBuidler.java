/*
 * Builds GET requests with no body; QueryRequests appends the parameters to the URL's query, after
 * any query the URL already has.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request; the parameters go in the query string.
 */
public class GetRequestBuidler extends RequestBuilder {

    public GetRequestBuidler(Config config) {
        super(config, "GET");
    }

    @Override
    protected Request buildRequest(HttpUrl url, String method, List<Map.Entry<String, String>> params) {
        return QueryRequests.build(url, method, params);
    }
}
