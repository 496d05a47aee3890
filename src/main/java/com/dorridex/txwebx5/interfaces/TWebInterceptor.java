/*
 * Interceptor for the com.tencent.smtt WebView that claims nothing: both checks return false, so
 * TbWebClient's interceptor loop moves past it without skipping anything.
 */
package com.dorridex.txwebx5.interfaces;

import android.net.Uri;

public class TWebInterceptor implements WebInterceptor<com.tencent.smtt.sdk.WebView, com.tencent.smtt.sdk.WebView.HitTestResult>{
    @Override
    public boolean shouldOverrideUrl(com.tencent.smtt.sdk.WebView view, Uri uri) {
        return false;
    }

    @Override
    public boolean shouldOverrideHitTest(com.tencent.smtt.sdk.WebView.HitTestResult result) {
        return false;
    }
}
