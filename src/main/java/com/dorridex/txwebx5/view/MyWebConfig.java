/*
 * Configures a platform WebView and then acts as its controller. configureSettings must run first.
 * It stores the view, applies options from the TBSSdk config provider when one is set, then fixed
 * defaults, and attaches a WebClient and WebChromeClient1 it builds on demand. The other methods
 * act on that stored view and those clients. destroy releases them, so a later configureSettings
 * call builds fresh clients.
 */
package com.dorridex.txwebx5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorridex.txwebx5.TBSSdk;
import com.dorridex.txwebx5.webClient.WebChromeClient1;
import com.dorridex.txwebx5.webClient.WebClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.Map;

@NBSInstrumented
public class MyWebConfig {
    /**
     * Created in configureSettings only while still null, so a subclass may assign its own client
     * beforehand.
     */
    protected WebClient webClient;
    protected WebChromeClient1 webChromeClient;
    /**
     * Set by configureSettings and cleared by destroy; every other method works on this reference
     * rather than on a parameter.
     */
    private WebView webView;
    /**
     * Public, non-final and static, so a change affects every instance's getName.
     */
    public static String NAME = "MyWebView";

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public WebSettings configureSettings(Context context, WebView webview) {
        this.webView = webview;

        /**
         * -----------------------------------------
         *          Webview 参数设置
         * -----------------------------------------
         */
        WebSettings webSettings = webview.getSettings();
        // The provider block runs only when the SDK has a config provider; without one, only the
        // fixed defaults below are applied.
        if (TBSSdk.Companion.getInstance().getWebConfigProvider() != null) {

            // debug
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This is a static call, so the debugging state applies to every WebView in the
                // process, not just this one.
                WebView.setWebContentsDebuggingEnabled(TBSSdk.Companion.getInstance().getWebConfigProvider().isDebuggable());
            }

            // privacy option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(false);
            }
            webSettings.setAllowContentAccess(TBSSdk.Companion.getInstance().getWebConfigProvider().isContentAccessAllowed());

            webSettings.setCacheMode(TBSSdk.Companion.getInstance().getWebConfigProvider().getCacheMode());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(TBSSdk.Companion.getInstance().getWebConfigProvider().requiresUserGesture());
            }

            // user agent
            String userAgent = TBSSdk.Companion.getInstance().getWebConfigProvider().getUserAgent();
            // A null or empty agent leaves the WebView's default user agent in place.
            if (!TextUtils.isEmpty(userAgent)) {
                webSettings.setUserAgentString(userAgent);
            }
            // js interface
            Map<String, Object> jsInterfaces = TBSSdk.Companion.getInstance().getWebConfigProvider().getJsInterfaces(context);
            // Each map entry is exposed to page JavaScript as a global object named by its key; a
            // null map adds nothing.
            if (jsInterfaces != null) {
                for (String interfaceName : jsInterfaces.keySet()) {
                    webview.addJavascriptInterface(jsInterfaces.get(interfaceName), interfaceName);
                }
            }

            // 是否设置透明背景
            if (TBSSdk.Companion.getInstance().getWebConfigProvider().isTransparentBackground()) {
                webview.setBackgroundColor(0);
            } else {
                webview.setBackgroundColor(0);
            }

        }
        // The hardware layer and the settings that follow apply whether or not a provider exists.
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);

        // 是否使用 webViewClient 和 webChromeClient
        if (webClient == null) {
            webClient = new WebClient();
        }
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient1(context);
        }
        if (webview instanceof WebView) {
            // Client registration goes through the instrumentation helper instead of
            // setWebViewClient; the field passed here was set to this same view at the top of the
            // method.
            NBSWebLoadInstrument.setWebViewClient(webView, webClient);
        } else {
            webview.setWebViewClient(webClient);
        }
        webview.setWebChromeClient(webChromeClient);

        return webSettings;
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Result handling is left to the chrome client; once destroy has cleared it, false is
     * returned.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webChromeClient != null) {
            return webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public boolean goBack() {
        // Requires configureSettings to have run, because webView is used here without a null
        // check. Returns true when one history step was taken and false when there is no history.
        if (webView.canGoBack()) {
            webView.goBack(); //返回上一页面
            return true;
        } else {
            return false;
        }
    }

    public String getName() {
        return NAME;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void destroy() {
        if (webView != null) {
            // The page is blanked and history cleared before the view is destroyed; nulling the
            // field afterwards turns loadUrl and onResume into no-ops.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        // Dropping the clients makes the next configureSettings call create new ones.
        if (webClient != null) {
            webClient = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }

    }


}
