package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.Response;

/**
 * Follows one upload of an {@link UploadRequest}. Every method does nothing unless overridden.
 * The error and response arrive on OkHttp's thread; onError and onResponse pass them on to a.
 */
public abstract class UploadListener {

    public void onStart() {
    }

    /**
     * @param isCompleted whether current has reached total, i.e. the whole body is written
     */
    public void onProgress(long current, long total, boolean isCompleted) {
    }

    public void onError(Throwable t) {
        a(t);
    }

    /**
     * The response is not closed afterwards; whoever reads it closes it by reading its body.
     */
    public void onResponse(Response response) throws IOException {
        a(response);
    }

    /**
     * Receives what {@link #onError(Throwable)} gets.
     */
    public void a(Throwable e) {
    }

    /**
     * Receives what {@link #onResponse(Response)} gets.
     */
    public void a(Response response) throws IOException {
    }
}
