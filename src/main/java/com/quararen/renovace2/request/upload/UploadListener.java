/*
 * Base class of empty hooks for one upload's lifecycle, so a subclass overrides only the events it
 * uses; onResponse alone may throw IOException while it reads the response.
 */
package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.Response;

/**
 * Follows one upload of an {@link UploadRequest}. Every method does nothing unless overridden.
 * The error and response arrive on OkHttp's thread.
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
    }

    /**
     * The response is not closed afterwards; whoever reads it closes it by reading its body.
     */
    public void onResponse(Response response) throws IOException {
    }
}
