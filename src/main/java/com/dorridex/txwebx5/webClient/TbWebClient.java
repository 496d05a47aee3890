/*
 * WebViewClient for the com.tencent.smtt WebView that reports page lifecycle to TBSSdk's
 * LifeCallbacks and steers some URLs away from the page. A hasError flag is reset in
 * onPageStarted, set by any load, resource or HTTP error, and handed to listeners in
 * onPageFinished. Navigations whose URL starts with a registered scheme are sent to the system as
 * ACTION_VIEW intents. The SDK's TWebInterceptors can also claim a page at start, which skips the
 * superclass call.
 */
package com.dorridex.txwebx5.webClient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorridex.txwebx5.R;
import com.dorridex.txwebx5.TBSSdk;
import com.dorridex.txwebx5.interfaces.TWebInterceptor;
import com.dorridex.txwebx5.interfaces.WebInterceptor;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Set;

public class TbWebClient extends WebViewClient {

    /**
     * The flag is cleared when a page starts and stays true for that page once any error has been reported.
     */
    private boolean hasError = false;

    public TbWebClient() {
        // Logged each time an instance is created.
        TBSSdk.Companion.getInstance().logError("----执行次数--");
    }


    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // Each of the three error hooks marks the current page as failed.
        super.onReceivedError(webView, i, s, s1);
        hasError = true;
    }


    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        hasError = true;
    }


    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        hasError = true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // SSL errors go to the superclass and leave hasError unchanged.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Listeners get the flag gathered since the last onPageStarted; for example, one failed
        // resource makes it true here even if the main page loaded.
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onPageFinished(url, hasError);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Reset before notifying, so errors from the previous page do not carry over; listeners
        // hear of the start even when an interceptor then claims the URL.
        hasError = false;
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onPageStarted();
        }
        // When an interceptor claims the URL, only the superclass call is skipped.
        if (runInterceptors(webView, url))
            return;
        super.onPageStarted(webView, url, bitmap);
    }


    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * 拦截指定url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        TBSSdk.Companion.getInstance().logError("shouldOverrideUrlLoading: " + url);
        // True keeps the WebView from loading a matched custom-scheme URL; every other URL loads
        // normally.
        if (handleCustomScheme(webView, url)) return true;
        return false;
    }

    private boolean handleCustomScheme(WebView view, String url) {
        for (String scheme : TBSSdk.Companion.getInstance().getSchemes()) {
            final boolean isMatched = url.startsWith(scheme + "://");
            if (isMatched) {
                try {
                    final Uri uri = Uri.parse(url);
                    if (TextUtils.isEmpty(uri.getHost())) {
                        continue;
                    }
                    // Starting the intent can throw when no app handles it; the toast shows
                    // instead of a crash, and the URL still counts as handled.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Throwable e) {
                    Toast.makeText(view.getContext(), R.string.webView_not_open_page, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Each interceptor gets a freshly parsed Uri; the first to return true ends the loop, and a
     * null set means nothing is intercepted.
     */
    private boolean runInterceptors(WebView view, String url) {
        Set<TWebInterceptor> interceptors = TBSSdk.Companion.getInstance().getTWebInterceptors();
        if (interceptors != null) {
            for (WebInterceptor interceptor : interceptors) {
                if (interceptor.shouldOverrideUrl(view, Uri.parse(url))) {
                    return true;
                }
            }
        }
        return false;
    }


}
