/*
 * Same setup-then-control flow as MyWebConfig, but for the com.tencent.smtt WebView, with
 * TbWebClient and TbWebChromeClient. configureSettings must run first to store the view. It
 * applies options from the TBSSdk provider when one is present, then fixed defaults, then attaches
 * the clients. Unlike the platform variant, it sets no safe-browsing option and skips the
 * SDK-level check before the media gesture setting. It also sends activity results to
 * handleActivityResult, and destroy removes child views too.
 */
package com.dorridex.txwebx5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorridex.txwebx5.TBSSdk;
import com.dorridex.txwebx5.webClient.TbWebChromeClient;
import com.dorridex.txwebx5.webClient.TbWebClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class TBWebConfig {
    /**
     * Built in configureSettings only while null, so a subclass may preset its own.
     */
    protected TbWebClient webClient;
    protected TbWebChromeClient chromeClient;
    /**
     * Assigned by configureSettings and nulled by destroy; loadUrl and onResume check it, goBack
     * does not.
     */
    private WebView webView;
    /**
     * Public mutable static shared by every instance.
     */
    public static String NAME = "TBWebView";

    private FrameLayout.LayoutParams layoutParams;

    @SuppressLint("JavascriptInterface")
    public WebSettings configureSettings(Context context, WebView webview) {
        this.webView = webview;
        /**
         * -----------------------------------------
         *          Webview 参数设置
         * -----------------------------------------
         */
        WebSettings webSettings = webview.getSettings();
        // Without a provider this whole block is skipped, and these options keep the engine's
        // defaults.
        if (TBSSdk.Companion.getInstance().getWebConfigProvider() != null) {

            // debug
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(TBSSdk.Companion.getInstance().getWebConfigProvider().isDebuggable());
            }


            webSettings.setAllowContentAccess(TBSSdk.Companion.getInstance().getWebConfigProvider().isContentAccessAllowed());

            webSettings.setCacheMode(TBSSdk.Companion.getInstance().getWebConfigProvider().getCacheMode());


            // Applied with no SDK version check, unlike the platform variant.
            webSettings.setMediaPlaybackRequiresUserGesture(TBSSdk.Companion.getInstance().getWebConfigProvider().requiresUserGesture());

            // user agent
            String userAgent = TBSSdk.Companion.getInstance().getWebConfigProvider().getUserAgent();
            // A null or empty user agent keeps the engine's default.
            if (!TextUtils.isEmpty(userAgent)) {
                webSettings.setUserAgentString(userAgent);
            }
            // js interface
            Map<String, Object> jsInterfaces = TBSSdk.Companion.getInstance().getWebConfigProvider().getJsInterfaces(context);
            if (jsInterfaces != null) {
                // Each map key becomes the JavaScript global name of its object; a null map adds
                // nothing.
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
        // This layer setting and the defaults below run whether or not a provider exists.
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
            // Reused across repeated configureSettings calls; recreated only after destroy has
            // nulled them.
            webClient = new TbWebClient();
        }
        if (chromeClient == null) {
            chromeClient = new TbWebChromeClient(context);
        }
        webview.setWebViewClient(webClient);
        webview.setWebChromeClient(chromeClient);

        return webSettings;
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * TbWebChromeClient consumes its file-chooser and sound request codes; false once the client
     * has been dropped.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            return chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Requires configureSettings to have run, since webView is not null-checked here; true means
     * one history step was taken.
     */
    public boolean goBack() {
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
            // The page is blanked and history cleared before destruction; the nulled field then
            // makes loadUrl and onResume no-ops.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // Child views are detached before the view itself is destroyed.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // With both clients dropped, a later configureSettings call builds new ones.
        if (webClient != null) {
            webClient = null;
        }
        if (chromeClient != null) {
            chromeClient = null;
        }

    }


}
