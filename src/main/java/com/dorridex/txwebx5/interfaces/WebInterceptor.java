package com.dorridex.txwebx5.interfaces;

import android.net.Uri;

/**
 * WebView 拦截器接口。
 *
 * @param <T> WebView 类型
 * @param <B> WebView.HitTestResult 或 com.tencent.smtt.sdk.WebView.HitTestResult
 */
public interface WebInterceptor<T, B> {
    /**
     * 拦截 URL 加载请求的方法。
     *
     * @param view WebView 对象
     * @param url  将要加载的 URL
     * @return 是否拦截该 URL
     */
    boolean shouldOverrideUrl(T view, Uri url);

    /**
     * 拦截 HitTestResult 的方法。
     *
     * @param result WebView.HitTestResult 对象或 com.tencent.smtt.sdk.WebView.HitTestResult 对象
     * @return 是否拦截该 HitTestResult
     */
    boolean shouldOverrideHitTest(B result);
}
