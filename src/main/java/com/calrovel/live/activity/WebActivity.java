/*
 * Hosts a web page in a WebView built at runtime. The address comes from the serialized
 * WebTransportModel extra, gets app and time query parameters, and is loaded with a Referer
 * header. Page and app talk through the AppInterface bridge registered as "appInterface": after
 * each load, native code pushes user, VIP and gold data into page functions, and the page calls
 * back to share, invite, launch a mini program, report a VIP purchase or start the anti-addiction
 * check. currentPageUrl, updated as pages start, feeds isTrustedUrl, which decides which pages
 * receive the token. File uploads run from onShowFileChooser through the camera/album dialog and
 * onActivityResult back into the stored callback. The back key and the toolbar arrow share one
 * navigation rule.
 */
package com.calrovel.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.level.WebViewModel;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.LollipopFixedWebView;
import com.calrovel.live.view.ThirdShareDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.ShareuserModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The NBS enter/exit calls in the click and menu handlers come in pairs, so any new early return
 * there must also make the matching exit call, as onOptionsItemSelected does on both of its paths.
 */
@NBSInstrumented
public class WebActivity extends BaseActivity<WebViewModel> {
    public NBSTraceUnit _nbs_trace;
    private WebView webView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private static final int ALBUM_REQUEST_CODE = 10000;
    private static final int CAMERA_REQUEST_CODE = 10001;
    /**
     * Holds the callback handed over by onShowFileChooser until a picked file, a cancel or a
     * dialog cancel delivers a value. handleFileChooserResult and the dialog's cancel listener
     * clear it afterwards, so each chooser request is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The entry address with the app and time parameters appended. It is built once in setViewData
     * and reused by onResume and by both back handlers to reload the entry page.
     */
    private String url = null;
    /**
     * Filled asynchronously from the view model's share-user response. shareBtn reads it as the
     * share link, so a share made before that response arrives carries an empty link.
     */
    private String sharePath = "";
    private WebTransportModel transportModel;
    /**
     * vipLevel and agentId are copied from transportModel in setViewData and later passed to page
     * functions as quoted string arguments.
     */
    private String vipLevel = "";
    private String agentId = "";
    /**
     * Built on the first file-chooser request and reused for every later one.
     */
    private AlertDialog cameraDialog = null;
    private AppInterface jsInterface;
    private LinearLayout webContainer;
    /**
     * Volatile because onPageStarted writes it on the UI thread while userInfo reads it directly
     * on the bridge thread, without posting to the UI thread.
     */
    private volatile String currentPageUrl;

    private PictureObtain pictureObtain;

    /**
     * Holds only the Referer entry. It goes with the explicit loadUrl calls in setViewData and
     * onResume; links the WebView follows by itself are loaded without it.
     */
    private Map<String, String> headers;

    /**
     * Each share-user response overwrites sharePath with the share path from its data, so the
     * latest response wins.
     */
    @Override
    protected void observeLiveData() {
        viewModel.getShareUserLiveData().observe(this, new Observer<CommonParseModel<ShareuserModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<ShareuserModel> shareuserModelCommonParseModel) {
                sharePath = shareuserModelCommonParseModel.data.getShare_path();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WebActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * initView must run before initWebView, because initWebView configures the webView and uses
     * the jsInterface that initView creates.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        hideToolbar();
        initView();
        initWebView();
        if (getIntent().getExtras() != null) {
            // The msgBanner extra must hold a WebTransportModel. Its message field reports a
            // payment outcome: the values cancel, fail and success each show their own toast, and
            // any other text shows nothing.
            transportModel = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
            vipLevel = transportModel.vipLevel;
            agentId = transportModel.agentId;
            String message = transportModel.message;
            if (!TextUtils.isEmpty(message)) {
                if (message.equals("cancel")) {

                    ToastUtil.show(this, "支付取消");
                } else if (message.equals("fail")) {

                    ToastUtil.show(this, "支付失败");
                } else if (message.equals("success")) {
                    ToastUtil.show(this, "支付成功");
                }
            }
        }
        if (transportModel.url.contains("?")) {
            url = transportModel.url + "&app=7&time=" + System.currentTimeMillis();
        } else {
            url = transportModel.url + "?app=7&time=" + System.currentTimeMillis();
        }
        // Seeded here so isTrustedUrl has a page address to check before the first onPageStarted
        // arrives.
        currentPageUrl = url;
        headers = new HashMap<>();
        headers.put("Referer", AppConfig.REFERER_URL);
        setupToolbar(transportModel.title);
        // Starts the request whose answer observeLiveData stores in sharePath.
        viewModel.requestShareUser();
        // Loads the page here unless the address contains "anniversary" without also containing
        // "updateIDcard". onResume skips anniversary addresses too, so such a page is never loaded
        // by this class. Ordinary addresses are loaded both here and again in onResume on first
        // show.
        if (url.contains("updateIDcard") || !url.contains("anniversary")) {
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Creates the WebView in code and adds it to the layou container with match-parent size.
     * onDestroy later destroys the view and clears that container.
     */
    private void initView() {
        progressBar = findViewById(R.id.myProgressBar);
        jsInterface = new AppInterface(this);
        webContainer = findViewById(R.id.layou);
        webView = new LollipopFixedWebView(this);
        pictureObtain = new PictureObtain();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
    }

    /**
     * The bridge is exposed under the name appInterface, which is the name the invite and shareBtn
     * wrappers injected in onPageFinished call through window.appInterface.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        //允许javascript 的执行
        webView.getSettings().setJavaScriptEnabled(true);


        webView.addJavascriptInterface(jsInterface, "appInterface");
        //支持插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //允许文件访问
        webView.getSettings().setAllowFileAccess(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //开启应用程序缓存
        webView.getSettings().setAppCacheEnabled(true);
        //允许无需用户手势自动播放媒体
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //设置文件访问权限
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);

        // Remote content debugging is switched on only when the app's own ApplicationInfo carries
        // the debuggable flag, and only on KitKat or later, where the static API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //混合内容使用兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page still load some http subresources instead of
            // blocking all mixed content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Downloads are never saved by the WebView; the listener hands the download address to the
        // system through ACTION_VIEW.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A transparent background (0) lets the container show through until the page paints.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        // 在 UserAgent 后追加标识
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");
        NBSWebViewClient nbsWebViewClient = new NBSWebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            // After each finished load, and only when the page's host matches the entry page and a
            // user id is present, calls the bridge methods from native code. Those push data into
            // the page functions buy, uinfo, appbuyvip and rechargegold. The user id must be
            // numeric text, because Long.parseLong throws otherwise.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (jsInterface != null && isTrustedUrl(url) && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    jsInterface.buy(Long.parseLong(UserInfoManager.INSTANCE.getUserIdtoString()));
                    jsInterface.jsUserInfo();
                    jsInterface.buyVip();
                    jsInterface.rechargeGold();
                    if (webView != null) {
                        // These javascript: URLs define the global functions invite and shareBtn
                        // in the current document, forwarding them to the bridge. They must run
                        // again after every page finish, because each new document starts without
                        // them.
                        String jscontent = "javascript:" + "function invite(str) {window.appInterface.invite(str)}";
                        webView.loadUrl(jscontent);
                        String jscontent1 = "javascript:" + "function shareBtn(str) {window.appInterface.shareBtn(str)}";
                        webView.loadUrl(jscontent1);
                    }
                }

            }

            // Records the address actually being loaded, including redirects and links followed
            // inside the WebView, so trust checks use the page really shown rather than the entry
            // address.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // The weixin, alipays, mailto and tel schemes are sent to outside apps through
            // ACTION_VIEW and return true. Any other address, http and https included, returns
            // false so the WebView loads it itself. If startActivity throws because no app handles
            // the scheme, an install hint is shown (WeChat for weixin, the alipay resource string
            // otherwise) and false is returned.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://")//电话
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebActivity.this.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    if (url.startsWith("weixin://")) {//未安装微信
                        ToastUtils.show(getApplicationContext(), "请安装微信客户端");
                    } else {
                        ToastUtils.show(getApplicationContext(), WebActivity.this.getString(R.string.ailpay_install));
                    }
                    return false;
                }
                return false;//可以加载http请求
            }
        };
        // webView is declared as WebView and was set in initView, so this check always passes and
        // the client is always installed through NBSWebLoadInstrument.
        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(webView, nbsWebViewClient);
        } else {
            webView.setWebViewClient(nbsWebViewClient);
        }
        webView.setWebChromeClient(new WebChromeClient() {          //监听加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    //加载完成后隐藏进度条
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            // Returning true takes ownership of the callback, and the WebView expects exactly one
            // value back, null when the user cancels. A new request overwrites any callback still
            // pending.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                showCameraDialog();
                return true;
            }
        });
    }

    /**
     * Back goes to the previous WebView page only when history exists and the current address does
     * not contain the entry address; otherwise the activity finishes. On the Alipay home page,
     * history is cleared and the entry url is reloaded instead. Keys other than back return false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebActivity.class.getName());

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack() && !webView.getUrl().contains(transportModel.url)) {
                if (webView.getUrl().contains("https://mclient.alipay.com/home/")) {
                    webView.clearHistory();
                    webView.loadUrl(url);
                } else {
                    webView.goBack(); //goBack()表示返回WebView的上一页面
                }
                return true;
            } else {
                finish();//结束当前页面
                return true;
            }
        }
        return false;
    }

    /**
     * Called from setViewData after transportModel is set, because the navigation listener reads
     * transportModel.url. The listener repeats onKeyDown's back rule so the arrow and the back key
     * behave the same.
     */
    public void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            // The up arrow is tinted with font_b using SRC_ATOP, so only the arrow's drawn pixels
            // take the color.
            Drawable upArrow = getResources().getDrawable(R.drawable.pub_btn_black_n);
            upArrow.setColorFilter(getResources().getColor(R.color.font_b), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (webView.canGoBack() && !webView.getUrl().contains(transportModel.url)) {
                        if (webView.getUrl().contains("https://mclient.alipay.com/home/")) {
                            webView.clearHistory();
                            webView.loadUrl(url);
                        } else {
                            webView.goBack(); //goBack()表示返回WebView的上一页面
                        }
                    } else {
                        finish();//结束当前页面
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    class AppInterface {
        private Context context;

        private AppInterface(Context context) {
            this.context = context;
        }

        //call by h5
        @JavascriptInterface
        public void jsUserInfo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds six quoted, comma-separated arguments: user id, avatar, nickname,
                    // agentId, token and APP_NUM. For example, this gives
                    // uinfo("12","a.png","nick","7","tok","3"). The call runs only while the
                    // current page passes isTrustedUrl.
                    String userInfo = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" + UserInfoManager.INSTANCE.getUserInfo().getAvatar() + "\",\"" + UserInfoManager.INSTANCE.getUserInfo().getNickname() + "\",\"" + agentId + "\",\"" + UserInfoManager.INSTANCE.getToken() + "\",\"" + AppConfig.APP_NUM + "\"";
                    String javascript = "javascript:uinfo(" + userInfo + ")";
                    if (webView != null && isTrustedUrl(currentPageUrl)) {
                        webView.loadUrl(javascript);
                    }
                }
            });
        }

        @JavascriptInterface
        public void buyVip() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes three quoted arguments to appbuyvip: user id, agentId and vipLevel.
                    String userInfo = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" + agentId + "\",\"" + vipLevel + "\"";
                    String javascript = "javascript:appbuyvip(" + userInfo + ")";
                    if (webView != null) {
                        webView.loadUrl(javascript);
                    }
                }
            });
        }

        @JavascriptInterface
        public void buyVipSucc(final String content, final String integral, final String orderNo) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (integral != null && !integral.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("integral", integral);
                        setResult(2, intent);
                    }
                }
            });

        }

        @JavascriptInterface
        public void rechargeGold() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes user id, agentId, token and user name to rechargegold, and only while
                    // the current page passes isTrustedUrl.
                    String userInfo = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\",\"" + agentId + "\",\"" + UserInfoManager.INSTANCE.getToken() + "\",\"" + UserInfoManager.INSTANCE.getUserName() + "\"";
                    String javascript = "javascript:rechargegold(" + userInfo + ")";
                    if (webView != null && isTrustedUrl(currentPageUrl)) {
                        webView.loadUrl(javascript);
                    }
                }
            });
        }

        @JavascriptInterface
        public void buy(final long level) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:buy(" + level + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void openNewWechatPay(final String path, final String userName) {
            IWXAPI api = WXAPIFactory.createWXAPI(WebActivity.this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            Log.e("userName", "===" + userName);
            req.path = path;//拉起小程序页面的可带参路径,不填默认拉起小程序首页
            req.miniprogramType = SwitchEnvHelper.getInstance().getEnvType() == EnvType.Release ? 0 : 2;// 正式版或体验版
            api.sendReq(req);
        }

        @JavascriptInterface
        public void shareBtn(final String shareData) {
            // Shares fixed title, text and avatar, with sharePath as the link, in the same
            // ThirdShareDialog that invite uses.
            final ShareInvite shareInvite = new ShareInvite();
            shareInvite.setContent("欢迎来到钻石直播!");
            shareInvite.setTitle("钻石直播");
            shareInvite.setLink(sharePath);
            shareInvite.setAvatar("http://s.cdn.example/default/user-avatar.png");
            // Bridge calls arrive on the WebView's JavaBridge thread; the dialog needs the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThirdShareDialog ds = new ThirdShareDialog(WebActivity.this,
                            shareInvite, UserInfoManager.INSTANCE.getUserIdtoString(), false);
                    ds.showDialog();
                }
            });
        }

        @JavascriptInterface
        public void shareJsBtn(final String shareData) {
            // Parses the page's JSON into ShareInvite and maps its title, content, avatar and link
            // onto a WeChat session share. shareToPyq does the same for Platform.Wechat_Circle.
            final ShareInvite shareInvite = JsonUtil.getInstance().fromJson(shareData, ShareInvite.class);
            UShareEntity share_entity = new UShareEntity(Platform.Wechat);
            share_entity.setTitle(shareInvite.getTitle());
            share_entity.setText(shareInvite.getContent());
            share_entity.setImageUrl(shareInvite.getAvatar());
            share_entity.setLinkUrl(shareInvite.getLink());
            UShare.share(WebActivity.this, share_entity, null);
        }

        @JavascriptInterface
        public void shareToPyq(final String shareData) {
            final ShareInvite shareInvite = JsonUtil.getInstance().fromJson(shareData, ShareInvite.class);
            UShareEntity share_entity = new UShareEntity(Platform.Wechat_Circle);
            share_entity.setTitle(shareInvite.getTitle());
            share_entity.setText(shareInvite.getContent());
            share_entity.setImageUrl(shareInvite.getAvatar());
            share_entity.setLinkUrl(shareInvite.getLink());
            UShare.share(WebActivity.this, share_entity, null);
        }


        @JavascriptInterface
        public void invite(final String shareData) {
            final ShareInvite shareInvite = JsonUtil.getInstance().fromJson(shareData, ShareInvite.class);
            // The dialog opens only for an unfinished invite with fewer than 50 persons; for
            // example, 49 shows it and 50 does not.
            if (!shareInvite.isFinish() && shareInvite.getPerson() < 50) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThirdShareDialog ds = new ThirdShareDialog(WebActivity.this,
                                shareInvite, UserInfoManager.INSTANCE.getUserIdtoString(), false);
                        ds.showDialog();
                    }
                });
            }
        }


        @JavascriptInterface
        public String userInfo() {
            Map<String, String> data = new HashMap<>();
            data.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            data.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            data.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            if (isTrustedUrl(currentPageUrl)) {
                data.put("token", UserInfoManager.INSTANCE.getToken());
            }
            data.put("anchorID", transportModel.agentId);
            data.put("appnum", String.valueOf(AppConfig.APP_NUM));
            data.put("appChanic", AppConfig.APP_CHANNEL);
            data.put("tune", BaseApplication.Companion.getChanic());

            int versionCode = AppUtil.getVersionCode(AppCache.getContext());
            data.put("v", String.valueOf(versionCode));
            // 日志中不输出 token
            Map<String, String> logData = new HashMap<>(data);
            logData.remove("token");
            DebugLogs.log("------------>" + JsonUtil.getInstance().toJson(logData));
            return JsonUtil.getInstance().toJson(data);
        }

        @JavascriptInterface
        public void shareResult(final String result) {
            // Echoes the page's result back to shareresult as an object argument together with the
            // uid, for example shareresult({"result":"ok","uid":"12"}).
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> data = new HashMap<>();
                    data.put("result", result);
                    data.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
                    if (webView != null) {
                        String javascript = "javascript:shareresult(" + JsonUtil.getInstance().toJson(data) + ")";
                        webView.loadUrl(javascript);
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoAttestation() {
            // Runs the anti-addiction check on the main thread; the Boolean outcome of the
            // callback is not used and it returns null.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 防沉迷认证
                    PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Every download address is opened with ACTION_VIEW, whatever its user agent, MIME type or
     * length.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album and camera request codes go into the chooser handling, and only while a
        // callback is pending.
        if (requestCode == ALBUM_REQUEST_CODE || requestCode == CAMERA_REQUEST_CODE) {
            if (filePathCallback == null) {
                return;
            }
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A cancelled result delivers null. For the album, a multi-select ClipData fills an array, but
     * a non-null data string then replaces it with a single Uri; an OK result without data
     * delivers null. For the camera, any result that is not a cancel delivers PictureObtain's
     * captured Uri.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            filePathCallback.onReceiveValue(null);
            return;
        }
        Uri[] result = null;
        if (requestCode == ALBUM_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }

            filePathCallback.onReceiveValue(result);

        } else if (requestCode == CAMERA_REQUEST_CODE) {
            result = new Uri[]{pictureObtain.getCapturedImageUri(getBaseContext())};
            filePathCallback.onReceiveValue(result);
        }
        // Clearing the callback after delivery makes a later result for the same request code
        // return early instead of answering twice.
        filePathCallback = null;
    }

    public interface shareResultListener {
        void shareSuccess();

        void onShareCancel();
    }

    private boolean isTrustedUrl(String pageUrl) {
        if (pageUrl == null || transportModel == null || transportModel.url == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(transportModel.url).getHost());
    }

    /**
     * The dialog is built once, and its content view is set only after the first show(). Touches
     * outside it do not cancel it. The back key cancels it, and its cancel listener then answers
     * the callback with null. The camera and album buttons use dismiss(), which does not fire the
     * cancel listener, so the callback stays pending for onActivityResult.
     */
    private void showCameraDialog() {
        if (cameraDialog == null) {
            cameraDialog = new AlertDialog.Builder(WebActivity.this, R.style.NormalDialog).create();
            cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cameraDialog.setCanceledOnTouchOutside(false);
            cameraDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            });
            cameraDialog.show();
            Window window = cameraDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            //设置显示位置
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);
            LinearLayout btnCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout btnAlbum = (LinearLayout) window.findViewById(R.id.btnAlbum);
            LinearLayout btnCancel = (LinearLayout) window.findViewById(R.id.btnCancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    pictureObtain.openCamera(WebActivity.this, CAMERA_REQUEST_CODE);
                    cameraDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btnAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openImagePicker(ALBUM_REQUEST_CODE);
                    cameraDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    filePathCallback.onReceiveValue(null);
                    cameraDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            cameraDialog.show();
        }
    }

    /**
     * Uses reflection to walk WebView's mWebViewCore and mBrowserFrame field types to the static
     * sConfigCallback, then replaces its mWindowManager. Where any of these fields does not exist,
     * getDeclaredField throws, the exception is printed, and the call does nothing. onDestroy
     * passes null to drop the stored reference.
     */
    public void injectWindowManager(final WindowManager windowManagerImpl) {
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> mWebViewCoreCls = mWebViewCoreField.getType();
            Field mBrowserFrameField = mWebViewCoreCls.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameCls = mBrowserFrameField.getType();
            Field sConfigCallbackField = mBrowserFrameCls.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallbackObj = sConfigCallbackField.get(null);
            if (null == sConfigCallbackObj) {
                return;
            }
            Class<?> sConfigCallbackCls = sConfigCallbackField.getType();
            Field mWindowManagerField = sConfigCallbackCls.getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(sConfigCallbackObj, windowManagerImpl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On KitKat and later this picks from external media images; older versions use GET_CONTENT
     * limited to openable items. Both restrict the type to images, and the result returns through
     * onActivityResult with the given request code.
     */
    public void openImagePicker(int requestCode) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("deprecation")
    public void copyToClipboard(String str) {
        // Uses the older text ClipboardManager, whose setText replaces the whole clipboard with
        // plain text.
        ClipboardManager clip2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip2.setText(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        // The home item finishes the activity directly, without consulting WebView history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    @Override
    protected void onDestroy() {
        // The window manager reference is cleared first, and the WebView is then destroyed,
        // detached and nulled, with its container emptied. Once webView is null, the bridge
        // runnables' null checks skip their work.
        injectWindowManager(null);
        super.onDestroy();
        if (webView != null)
            webView.destroy();
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView = null;
            }
            if (webContainer != null) {
                webContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onResume() {
        // This runs on every resume, including the first one after setViewData, and also on
        // returns from the camera or album. A "shares" address is posted to the entry url plus the
        // user id; addresses containing updateIDcard, anniversary, shareIndex or cashIncome are
        // left as they are; any other address is reloaded with the Referer header.
        NBSAppInstrumentation.activityResumeBeginIns(WebActivity.class.getName());
        super.onResume();
        if (webView != null)
            webView.onResume();
        if (url.contains("shares")) {
            // This local url shadows the field; it is the raw entry address from transportModel
            // with the user id appended, without the app and time parameters.
            String url = transportModel.url + UserInfoManager.INSTANCE.getUserIdtoString();
            try {
                // The POST body is the UTF-8 bytes of that same address string.
                webView.postUrl(url, url.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (url.contains("updateIDcard")) {

        } else if (url.contains("anniversary")) {

        } else if (url.contains("shareIndex")) {

        } else if (url.contains("cashIncome")) {

        } else {
            webView.loadUrl(url, headers);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        // onRestart, onStart and onStop only surround the super call with NBS instrumentation and
        // state-monitor calls.
        NBSAppInstrumentation.activityRestartBeginIns(WebActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebActivity.class.getName());
        super.onStop();
    }
}
