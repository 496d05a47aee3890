/*
 * Shared by the GET and DELETE builders to put the parameters in the query string and send no
 * body.
 */
package com.quararen.renovace2.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds body-less requests whose parameters go in the query string.
 */
final class QueryRequests {

    private QueryRequests() {
    }

    static Request build(HttpUrl url, String method, List<Map.Entry<String, String>> params) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> param : params) {
            // Each parameter is encoded and appended after any query the URL already carries, so a
            // key given twice appears twice.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).method(method, null).build();
    }
}
