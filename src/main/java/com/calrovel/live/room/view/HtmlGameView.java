/*
 * Hosts a web game overlay. setGameUrl creates or borrows the web view and loads the page,
 * refreshUserCoin then shows it, and the room's message handlers push luck and bet data in through
 * callJs, which posts each call to the main thread. Page scripts call back through the
 * AppInterface bridge, which reads the shared agentId, gameUrl and currentPageUrl to build user
 * info and hands requests to the listener. closeGame resets that state and detaches the web view,
 * so a later setGameUrl starts with a fresh load. The preloaded web view held in App is borrowed
 * when free, and blanked rather than destroyed.
 */
package com.calrovel.live.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Overlay for the room's H5 games (smash-egg, little bee) in an X5 web view. It stays hidden until
 * a game is opened ({@link #setGameUrl(String)} then {@link #refreshUserCoin(String)}); the game
 * talks to the app through the {@code appInterface} bridge (backpack, collection ranking, top-up,
 * identity check, user info, close) and receives the room's luck and bet messages. Closing the
 * game drops the web view; the next game builds a new one. It ends with the observed lifecycle.
 *
 * <p>{@link BeeGameView} is the earlier form of this view, fixed to the little-bee game.
 */
public class HtmlGameView extends RelativeLayout implements LifecycleObserver {

    private static final String BRIDGE = "appInterface";

    /**
     * Fixed container the web view is added to and removed from; it outlives closeGame, so a new
     * web view always lands in the same place.
     */
    private final FrameLayout webRoot;
    private WebView webView;
    /**
     * Room id sent as anchorID by userInfo and purchase, and used by refreshUserCoin when no
     * liveId is given.
     */
    private String agentId = " ";
    /**
     * Full URL, with the app parameter, as last loaded; null while no game is open. setGameUrl
     * compares against it to skip reloads, and isGamePage takes the game host from it.
     */
    private String gameUrl;
    /**
     * Page the web view is on now, updated at every page start; volatile because the bridge
     * methods that read it may run off the UI thread.
     */
    private volatile String currentPageUrl;
    private OnHtmlGameListener listener;

    public HtmlGameView(Context context) {
        this(context, null);
    }

    public HtmlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webRoot = new FrameLayout(context);
        addView(webRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden from the start; only refreshUserCoin makes it visible.
        setVisibility(GONE);
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOnHtmlGameListener(OnHtmlGameListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the game page unless it is already the one loaded; the view stays as it is until
     * {@link #refreshUserCoin(String)} shows it.
     */
    public void setGameUrl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // The config version is appended as an extra query parameter: "a/g" becomes "a/g?app=N"
        // and "a/g?x=1" becomes "a/g?x=1&app=N".
        String full = url + (url.contains("?") ? "&" : "?") + "app=" + AppConfig.configVersion;
        // Created before the comparison, so after closeGame, when gameUrl is null, the call always
        // gets a web view and loads the page again.
        ensureWebView();
        if (!full.equals(gameUrl)) {
            gameUrl = full;
            currentPageUrl = full;
            webView.loadUrl(full);
        }
    }

    /**
     * Shows the game and tells it the room (anchor) the coins are spent in.
     */
    public void refreshUserCoin(String liveId) {
        Map<String, String> map = new HashMap<>();
        // A null or empty liveId falls back to the agentId set earlier.
        map.put("anchorID", liveId == null || liveId.isEmpty() ? agentId : liveId);
        callJs("refreshUserCoin", JsonUtil.getInstance().toJson(map));
        // The script call is only posted, so the view may become visible before the page has
        // received the anchor.
        setVisibility(VISIBLE);
    }

    /**
     * The room's luck value message, passed to the smash-egg game as it came.
     */
    public void refreshLuckValue(String json) {
        callJs("refreshLuckValue", json);
    }

    /**
     * The room's bet message, passed to the little-bee game as it came.
     */
    public void beeBets(String json) {
        callJs("beeBets", json);
    }

    public void closeGame() {
        // Clearing gameUrl makes the next setGameUrl load the page again even if it is the same
        // game.
        setVisibility(GONE);
        gameUrl = null;
        currentPageUrl = null;
        if (webView == null) {
            return;
        }
        WebView old = webView;
        // Nulled before detaching, so any callJs runnables still queued find no web view and do
        // nothing.
        webView = null;
        webRoot.removeAllViews();
        // The bridge comes off before the web view is blanked or destroyed, so a borrowed
        // preloaded view no longer exposes this view's AppInterface to later pages.
        old.removeJavascriptInterface(BRIDGE);
        old.clearCache(true);
        // removeAllViews has left its parent null, so ensureWebView may borrow it again for the
        // next game.
        if (old == App.mX5WebView) {
            // the preloaded web view is kept for later use
            old.loadUrl("about:blank");
        } else {
            old.destroy();
        }
    }

    /**
     * Runs only if an owner has added this view as an observer of its lifecycle; it releases the
     * web view and drops the listener, so bridge calls after destroy reach nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        closeGame();
        listener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the game gets the whole gesture; the room pager must not take it over
        if (getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Released when the gesture ends, so the parent may intercept again once the
                // finger leaves.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The argument is pasted in as a script expression, so it must already be valid script such as
     * a JSON object: {"anchorID":"7"} becomes javascript:refreshUserCoin({"anchorID":"7"}). The
     * null check sits inside the runnable because closeGame may run before it does.
     */
    private void callJs(final String function, final String argument) {
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + function + "(" + argument + ")");
                }
            }
        });
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void ensureWebView() {
        if (webView != null) {
            return;
        }
        // The preloaded view is only taken while nothing else holds it as a child; otherwise this
        // game gets its own.
        if (App.mX5WebView != null && App.mX5WebView.getParent() == null) {
            webView = App.mX5WebView;
        } else {
            webView = new WebView(getContext());
        }
        webRoot.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages cannot read local files through the web view.
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUserAgentString(settings.getUserAgentString() + "livemeng_android");
        // Transparent, so the room behind stays visible until the page paints.
        webView.setBackgroundColor(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new AppInterface(), BRIDGE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks every navigation, so userInfo judges the page that is open when it is
                // called, not the one first loaded.
                currentPageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link load inside this web view rather than leaving
                // the app.
                return false;
            }
        });
    }

    /**
     * Only pages of the game host get the user's token.
     */
    private boolean isGamePage(String url) {
        // Without an open game there is no host to match, so no page gets the token.
        if (url == null || gameUrl == null) {
            return false;
        }
        // Opaque URLs such as about:blank have no host, so they never match; hosts are compared
        // case-insensitively, so "G.host" matches "g.host".
        String pageHost = Uri.parse(url).getHost();
        String gameHost = Uri.parse(gameUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(gameHost);
    }

    /**
     * Methods the page calls as appInterface.name(). Those touching views or the listener's UI
     * post to the main thread; openBackPack and purchase act on whatever thread the call arrives
     * on.
     */
    private class AppInterface {

        @JavascriptInterface
        public void openBackPack() {
            if (listener != null) {
                listener.openBackPack();
            }
        }

        @JavascriptInterface
        public void collector() {
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.eggyCollection();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeEggyGame() {
            // Only hides the view; the web view and gameUrl stay, so a later setGameUrl with the
            // same URL skips the reload and refreshUserCoin shows the same page again.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.htmlGameDismiss();
                    }
                }
            });
        }

        @JavascriptInterface
        public void certification() {
            // Runs the identity check for the signed-in user on the main thread.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(),
                            new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean passed) {
                                    return Unit.INSTANCE;
                                }
                            });
                }
            });
        }

        @JavascriptInterface
        public void purchase() {
            WebTransportModel model = new WebTransportModel();
            model.url = AppConfig.wxPayUrl;
            model.title = "充值";
            model.agentId = agentId;
            Intent intent = new Intent(getContext(), WebActivity.class);
            Bundle bundle = new Bundle();
            // The model travels as a Serializable extra under the msgBanner key.
            bundle.putSerializable("msgBanner", model);
            intent.putExtras(bundle);
            // Starting an activity from a context that is not an Activity requires a new task.
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public String userInfo() {
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                map.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            }
            if (isGamePage(currentPageUrl)) {
                map.put("token", UserInfoManager.INSTANCE.getToken());
            }
            map.put("anchorID", agentId);
            map.put("appnum", String.valueOf(AppConfig.configVersion));
            map.put("appChanic", AppConfig.brandName);
            map.put("tune", BaseApplication.Companion.getChanic());
            map.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            return JsonUtil.getInstance().toJson(map);
        }
    }

    /**
     * Callbacks from the page bridge; eggyCollection and htmlGameDismiss are delivered on the main
     * thread.
     */
    public interface OnHtmlGameListener {
        /**
         * The game asks for the gift backpack; may come off the UI thread.
         */
        void openBackPack();

        /**
         * The game asks for the smash-egg collection ranking.
         */
        void eggyCollection();

        /**
         * The game closed itself.
         */
        void htmlGameDismiss();
    }
}
