/*
 * Builds DELETE requests with no body, leaving QueryRequests to put the parameters in the query
 * string.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A DELETE request; the parameters go in the query string.
 */
public class DeleteRequestBuidler extends RequestBuilder {

    public DeleteRequestBuidler(Config config) {
        super(config, "DELETE");
    }

    @Override
    public DeleteRequestBuidler url(String url) {
        super.url(url);
        return this;
    }

    @Override
    protected Request buildRequest(HttpUrl url, String method, List<Map.Entry<String, String>> params) {
        return QueryRequests.build(url, method, params);
    }
}
