/*
 * Replaces a gzip response with one whose body inflates the compressed stream as it is read; any
 * other response passes through unchanged.
 */
package com.quararen.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * 去压缩: as a network interceptor it unzips gzip encoded response bodies and drops the encoding
 * headers, so later steps and callers see the plain body.
 */
public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A missing header gives null, which equalsIgnoreCase rejects, so the response is returned
        // untouched.
        if (body == null || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            return response;
        }
        // The unzipped length is unknown until read, hence -1.
        ResponseBody unzipped = ResponseBody.create(Okio.buffer(new GzipSource(body.source())), body.contentType(), -1L);
        // Content-Length described the compressed bytes, so it is removed along with the encoding.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(unzipped)
                .build();
    }
}
