/*
 * Download result callback: success passes any number of untyped values, and failure passes an
 * error code and message.
 */
package com.galmeto.im.call;

/**
 * 下载文件回调
 *
 */
public interface FileDownloadCallback {
    void onSuccess(final Object... args);

    void onError(final int errorCode, final String errorInfo);
}
