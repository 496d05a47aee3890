/*
 * Interceptor for the platform WebView that claims nothing: both checks return false, so URLs and
 * hit-test results are handled normally.
 */
package com.dorridex.txwebx5.interfaces;

import android.net.Uri;
import android.webkit.WebView;

public class MWebInterceptor implements WebInterceptor<WebView, WebView.HitTestResult> {

    @Override
    public boolean shouldOverrideUrl(WebView view, Uri uri) {
        return false;
    }

    @Override
    public boolean shouldOverrideHitTest(WebView.HitTestResult result) {
        return false;
    }
}
