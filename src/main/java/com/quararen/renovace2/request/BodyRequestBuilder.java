/*
 * Sends the collected parameters as a form-encoded body under the method it was constructed with;
 * the POST and PUT builders reuse it by passing their own method.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A request with a form-encoded body holding the parameters, sent with the method it was created
 * with.
 */
public class BodyRequestBuilder extends RequestBuilder {

    public BodyRequestBuilder(Config config, String method) {
        super(config, method);
    }

    @Override
    public BodyRequestBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    protected Request buildRequest(HttpUrl url, String method, List<Map.Entry<String, String>> params) {
        FormBody.Builder body = new FormBody.Builder();
        // Duplicate keys from addParam become repeated form fields, in the order they were added.
        for (Map.Entry<String, String> param : params) {
            body.add(param.getKey(), param.getValue());
        }
        // With no parameters the body is still present, but empty.
        return new Request.Builder().url(url).method(method, body.build()).build();
    }
}
