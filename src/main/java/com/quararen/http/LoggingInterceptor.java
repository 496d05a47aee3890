/*
 * Writes one debug line before the request goes down the chain and one after the response comes
 * back, timing the call in between. Failures are logged and then passed on. Bodies are shown only
 * when their media type looks like text.
 */
package com.quararen.http;

import com.quararen.logger.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response (status, time and up to {@link #MAX_BODY} bytes of text
 * bodies); only added in debug mode.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * 64 * 1024 = 65536 bytes, the cap for both logged request bodies and logged response bodies.
     */
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sent = new StringBuilder("--> ")
                .append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        // writeTo copies the request body into a separate buffer; the request itself is sent
        // unchanged.
        if (requestBody != null && isText(requestBody.contentType()) && requestBody.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sent.append('\n').append(buffer.readUtf8());
        }
        LogUtil.debug("%s", sent);

        // The time covers the rest of the chain and the network exchange, and it ends before any
        // body is read here.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.debug("<-- HTTP FAILED %s: %s", request.url(), e.toString());
            // The same exception is thrown on, so callers see the failure as if nothing had logged
            // it.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder received = new StringBuilder("<-- ")
                .append(response.code()).append(' ').append(request.url())
                .append(" (").append(tookMs).append("ms)");
        if (response.body() != null && isText(response.body().contentType())) {
            // peekBody copies the bytes, so the caller can still read the full body.
            received.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        LogUtil.debug("%s", received);
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        // Example: application/json; charset=utf-8 has subtype json and counts as text, while
        // image/png does not.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }
}
