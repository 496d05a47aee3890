/*
 * Base for dialogs that show a page in an X5 web view. init builds and configures the web view and
 * loads the page url with an app parameter. setUpWebView adds the appInterface bridge, plus a
 * client that tracks the current page url and hands non-http links to other apps.
 * AppInterface.userInfo answers the page with user data, and includes the token only when
 * isOwnPage finds that the page host matches the host of mWebTransportModel.url. setWebModel must
 * run before init; otherwise no page loads and no page counts as own.
 */
package com.calrovel.live.room.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog showing a page of {@link #setWebModel(WebTransportModel) the web model} in an X5 web
 * view. The base builds {@link #mWebView} in {@link #init()} (with LinearLayout parameters filling
 * the parent) and loads the page; subclasses call super.init() first and then add the web view
 * to their own layout. The page can ask the app for the user through {@code appInterface.userInfo()}.
 * The web view is destroyed with the dialog's view.
 */
public abstract class BaseX5WebDialog extends BaseDialogFragment {

    public WebView mWebView;
    public WebTransportModel mWebTransportModel;

    @Override
    public void init() {
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setUpWebView();
        // A null model or an empty url leaves the web view blank.
        String url = mWebTransportModel == null ? null : mWebTransportModel.url;
        if (!TextUtils.isEmpty(url)) {
            // For example, url a/b becomes a/b?app=N and a/b?x=1 becomes a/b?x=1&app=N, where N is
            // AppConfig.configVersion.
            mWebView.loadUrl(url + (url.contains("?") ? "&" : "?") + "app=" + AppConfig.configVersion);
        }
    }

    /**
     * Call before showing; the page is loaded when the dialog's view is built.
     */
    public void setWebModel(WebTransportModel webTransportModel) {
        mWebTransportModel = webTransportModel;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setUpWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSavePassword(false);
        settings.setUserAgentString(settings.getUserAgentString() + "livemeng_android");
        // Colour 0 is fully transparent, so the dialog's own background shows through until the
        // page draws.
        mWebView.setBackgroundColor(0);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        final AppInterface appInterface = new AppInterface();
        // The page sees this object as window.appInterface; script can call only methods marked
        // @JavascriptInterface, which here is userInfo.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Each page start records its url before any script on that page can call
                // userInfo, so the token check sees the page now loading rather than the first
                // one.
                appInterface.pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load http and https links itself; every other
                // scheme is handled here and never loaded in the page.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // app links such as weixin:// or alipays:// open in their app when it is installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                    // no app handles the link
                }
                // true is returned even when no app took the link, so the page stays where it is.
                return true;
            }
        });
    }

    /**
     * Only the page this dialog opened (same host) gets the user's token.
     */
    private boolean isOwnPage(String pageUrl) {
        if (mWebTransportModel == null || TextUtils.isEmpty(mWebTransportModel.url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String own = Uri.parse(mWebTransportModel.url).getHost();
        String page = Uri.parse(pageUrl).getHost();
        // Hosts are compared without regard to case, and ports and schemes are not compared, so
        // http and https pages on the same host both count as own.
        return own != null && own.equalsIgnoreCase(page);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.removeJavascriptInterface("appInterface");
            mWebView.destroy();
            // Cleared so that a late userInfo call or a posted runnable sees null and skips the
            // web view.
            mWebView = null;
        }
        super.onDestroyView();
    }

    private class AppInterface {
        /**
         * volatile because userInfo runs on the script bridge thread, while the client and the
         * posted runnable write this field on the UI thread.
         */
        private volatile String pageUrl;

        AppInterface() {
            pageUrl = mWebTransportModel == null ? null : mWebTransportModel.url;
        }

        /**
         * The user and app as JSON: uid, avatar, nickname, token (own page only), anchorID,
         * appnum, appChanic, tune and v.
         */
        @JavascriptInterface
        public String userInfo() {
            // Read once into a local, because onDestroyView may clear the field on the UI thread
            // in the meantime.
            WebView webView = mWebView;
            if (webView != null) {
                // getUrl must be read on the UI thread; the last known url is used otherwise
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            pageUrl = mWebView.getUrl();
                        }
                    }
                });
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                map.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            }
            if (isOwnPage(pageUrl)) {
                map.put("token", UserInfoManager.INSTANCE.getToken());
            }
            // Set to an empty string when there is no model, so the key is always present.
            map.put("anchorID", mWebTransportModel == null ? "" : mWebTransportModel.agentId);
            map.put("appnum", String.valueOf(AppConfig.configVersion));
            map.put("appChanic", AppConfig.brandName);
            map.put("tune", BaseApplication.Companion.getChanic());
            map.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            return JsonUtil.getInstance().toJson(map);
        }
    }
}
