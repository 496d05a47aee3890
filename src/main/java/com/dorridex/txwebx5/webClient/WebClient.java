/*
 * Routes a WebView's navigation and load events. Each link navigation is offered first to the
 * registered web interceptors, then to the configured custom schemes, and the WebView loads it
 * only if neither claims it. Page start and finish are passed to every life callback. The finish
 * call reports whether any error callback fired since the last start, which the hasError flag
 * carries between the two events.
 */
package com.dorridex.txwebx5.webClient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorridex.txwebx5.R;
import com.dorridex.txwebx5.TBSSdk;
import com.dorridex.txwebx5.interfaces.MWebInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Iterator;
import java.util.Set;

@NBSInstrumented
public class WebClient extends NBSWebViewClient {
    /**
     * Set by any error callback and reset when a page starts loading.
     */
    private boolean hasError = false;

    /**
     * 拦截超链接
     *
     * @param view view
     * @param url  url
     * @return boolean
     */
    private boolean interceptHyperlink(WebView view, String url) {

        Iterator<String> it = TBSSdk.Companion.getInstance().getSchemes().iterator();
        TBSSdk.Companion.getInstance().logError("--interceptHyperlink--->" + TBSSdk.Companion.getInstance().getSchemes().size());
        while (it.hasNext()) {
            if (url.startsWith(it.next() + "://")) {
                try {
                    Uri uri = Uri.parse(url);
                    // A match whose parsed host is empty or null moves on to the next scheme; if
                    // none other matches, the method returns false and the WebView loads the URL.
                    if (TextUtils.isEmpty(uri.getHost())) {
                        continue;
                    }
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Throwable e) {
                    // Any failure to start a matching app, such as no installed handler, shows a
                    // toast, and the URL is still reported as handled so the WebView does not load
                    // it.
                    Toast.makeText(view.getContext(), R.string.webView_not_open_page, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 拦截优化其他页面读取
     *
     * @param view     view
     * @param url      url
     * @return boolean
     */
    private boolean runWebInterceptors(WebView view, String url) {
        Set<MWebInterceptor> mWebInterceptors = TBSSdk.Companion.getInstance().getMWebInterceptors();
        if (mWebInterceptors != null) {
            // The first interceptor that returns true stops the loop; order follows the set's
            // iteration order.
            for (MWebInterceptor mWebInterceptor : mWebInterceptors) {
                if (mWebInterceptor.shouldOverrideUrl(view, Uri.parse(url))) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onPageFinished(url, hasError);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Cleared before callbacks run and before super, so errors from the previous page never
        // carry into this one.
        hasError = false;
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onPageStarted();
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This overload fires for any failed request, subresources included, since the request is
        // not inspected; one failing image marks the page as failed.
        hasError = true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses count as errors too.
        hasError = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Defers to super, whose default cancels the load; hasError is not set here.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Older overload; sets the same flag.
        hasError = true;
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        TBSSdk.Companion.getInstance().logError("shouldOverrideUrlLoading: " + url);
        // Interceptors take priority over scheme handling; true means the WebView does not load
        // the URL itself.
        if (runWebInterceptors(webview, url)) {
            return true;
        }
        return interceptHyperlink(webview, url);
    }

}
