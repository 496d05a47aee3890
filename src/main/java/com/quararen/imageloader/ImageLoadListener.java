/*
 * Receives the outcome of a bitmap load: the decoded bitmap on success or the cause on failure.
 */
package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载回调, for loads that deliver a bitmap instead of filling a view.
 */
public interface ImageLoadListener {

    void onSuccess(Bitmap bitmap);

    void onFailure(Throwable e);
}
