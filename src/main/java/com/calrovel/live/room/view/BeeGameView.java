/*
 * Hosts an X5 WebView that runs a web game page and exposes AppInterface to the page's JavaScript
 * as "appInterface". The constructor reuses App.mX5WebView when present, configures it and loads
 * the game index on HOST_GAME_URL. onPageStarted tracks currentPageUrl, which userInfo checks
 * before adding the login token. Java callers push values into the page through javascript: URLs,
 * and page calls reach OnEggyGameListener. closeGame, also triggered on ON_DESTROY, hides the view
 * and nulls the WebView, after which the refresh methods do nothing.
 */
package com.calrovel.live.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.utils.DebugLogs;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BeeGameView extends RelativeLayout implements LifecycleObserver {

    private LinearLayout llWebViewRoot;
    private WebView mWebView;
    private AppInterface appInterface;
    /**
     * The default is a single space. The value is sent as anchorID by userInfo and
     * refreshUserCoin, and is changed only through setAgentId.
     */
    private String agent_id = " ";
    private OnEggyGameListener onEggyGameListener;
    /**
     * It is written from the WebView's page callbacks and read in userInfo, which the JavaScript
     * bridge calls on its own background thread.
     */
    private volatile String currentPageUrl;

    public BeeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.calrovel.live.R.layout.view_bee_game, null);

        llWebViewRoot = view.findViewById(com.calrovel.live.R.id.llWebViewRoot);

        if (App.mX5WebView!=null){
            mWebView = App.mX5WebView;
        }else{
            mWebView = new WebView(getContext());
        }

        // The shared or new WebView replaces whatever the inflated container held and fills it.
        llWebViewRoot.removeAllViews();
        llWebViewRoot.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        appInterface = new AppInterface();

        setView();
        // Set before loadUrl so userInfo already sees the game URL if the page asks before
        // onPageStarted fires.
        currentPageUrl = EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-little-bee/index.html?app=7";
        mWebView.loadUrl(EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-little-bee/index.html?app=7");

        addView(view);
    }


    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Bridge methods are reachable from whatever page is loaded, which is why userInfo checks
        // the current page's host.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is on in every environment except Release.
            WebView.setWebContentsDebuggingEnabled(SwitchEnvHelper.getInstance().getEnvType() != EnvType.Release);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置背景透明
        mWebView.setBackgroundColor(0);//设置为透明
        mWebView.getSettings().setDomStorageEnabled(true);
        // The marker is appended straight onto the default user agent with no separator.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "livemeng_android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Runs for every navigation, including links inside the page, so currentPageUrl
                // always reflects the page that userInfo is answering.
                currentPageUrl = s;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                // Returning false lets the WebView load every URL itself. Links to other hosts
                // stay inside this view and update currentPageUrl.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);


            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);



            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onRequestFocus(WebView webView) {
                super.onRequestFocus(webView);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress update is forwarded to the monitoring hook.
                NBSWebChromeX5Client.initJSMonitorX5(view, newProgress);
            }
        });

    }

    private boolean isGamePage(String url) {
        if (url == null) {
            return false;
        }
        String pageHost = Uri.parse(url).getHost();
        String gameHost = Uri.parse(String.valueOf(EnvironmentConfig.HOST_GAME_URL)).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(gameHost);
    }

    public void closeGame() {

        // Acts only once, because mWebView is nulled. The true argument also clears disk-cached
        // files. Afterwards the refresh methods skip because of their mWebView checks.
        if (mWebView != null) {
            setVisibility(GONE);
            mWebView.clearCache(true);
            llWebViewRoot.removeAllViews();
            mWebView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down, parents are asked not to intercept, so scrolling containers cannot take
        // the game's gestures; the request is released on up or cancel.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs only if this view has been added as an observer of some lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        closeGame();
    }

    public void refreshLuckValue(String eggyLuckValue){

        if (appInterface != null && mWebView!=null){
            appInterface.refreshLuckValue(eggyLuckValue);
        }
    }

    public void refreshUserCoin(String liveId){

        if (appInterface != null && mWebView!=null){
            appInterface.refreshUserCoin(liveId);
        }

        // The view is made visible even when the guard above skipped the refresh.
        setVisibility(VISIBLE);
    }

    public void setAgentId(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setOnEggyGameListener(OnEggyGameListener onEggyGameListener) {
        this.onEggyGameListener = onEggyGameListener;
    }

    public interface OnEggyGameListener {
        /**
         * 打开背包
         */
        void openBackPack();

        void eggyCollection();

        void eggyGameDismiss();
    }

    class AppInterface {

        //打开背包
        @JavascriptInterface
        public void openBackPack() {

            if (onEggyGameListener != null) {
                onEggyGameListener.openBackPack();
            }
        }

        @JavascriptInterface
        public void certification(){

            // The addiction check runs with the current user id, and its Boolean result is ignored
            // by the callback.
            PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            });
        }

        @JavascriptInterface
        public void closeEggyGame() {

            // View changes must happen on the main thread, so the hide, cache clear and dismiss
            // callback are posted there.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (mWebView != null) mWebView.clearCache(true);

                    if (onEggyGameListener!=null){
                        onEggyGameListener.eggyGameDismiss();
                    }
                }
            });
        }

        @JavascriptInterface
        public void collector() {

            if (onEggyGameListener != null) {
                onEggyGameListener.eggyCollection();
            }
        }

        //充值
        @JavascriptInterface
        public void purchase() {
            // Opens WebActivity on AppConfig.wxPayUrl, passing the model under the "msgBanner"
            // key. If the URL is empty, nothing opens.
            WebTransportModel model = new WebTransportModel();
            model.url = AppConfig.wxPayUrl;
            model.title = "充值";
            if (!model.url.isEmpty()) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgBanner", model);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }

        @JavascriptInterface
        public void refreshLuckValue(String eggyLuckValue){

            // The value is placed into the script as a raw JavaScript argument, so "5" becomes
            // javascript:refreshLuckValue(5).
            mWebView.loadUrl("javascript:refreshLuckValue(" + eggyLuckValue + ")");

            LogUtil.debug("eggyLuckValue33333==" + eggyLuckValue);

        }

        @JavascriptInterface
        public void refreshUserCoin(String liveId){
            Map<String,String> userCoinMap = new HashMap<>();
            // The page receives a JSON object holding only anchorID, taken from agent_id.
            userCoinMap.put("anchorID", agent_id);
            mWebView.loadUrl("javascript:refreshUserCoin("+JsonUtil.getInstance().toJson(userCoinMap)+")");
        }

        @JavascriptInterface
        public String userInfo() {

            // Builds the user profile JSON returned to the page. The token is added only when the
            // current page's host matches the game host, so a page on any other host gets every
            // field except the token.
            Map<String, String> userMap = new HashMap<>();

            userMap.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            userMap.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            userMap.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            if (isGamePage(currentPageUrl)) {
                userMap.put("token", UserInfoManager.INSTANCE.getToken());
            }
            userMap.put("anchorID", agent_id);
            userMap.put("appnum", String.valueOf(AppConfig.configVersion));
            userMap.put("appChanic", AppConfig.brandName);
            userMap.put("tune", BaseApplication.Companion.getChanic());
            userMap.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            // only the keys are logged so the token stays out of the log
            DebugLogs.debug("------------>" + userMap.keySet());
            return JsonUtil.getInstance().toJson(userMap);
        }

        @JavascriptInterface
        public void openNewWechatPay(String path, String userName) {

            // Builds a WeChat mini-program launch request from the page's path and userName.
            // Release builds open the release program type, and every other environment opens the
            // preview type.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            Log.e("userName", "===" + userName);
            req.path = path;
            if (SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            }
            // 唤起小程序
            api.sendReq(req);

        }
    }
}
