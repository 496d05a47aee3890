/*
 * Hosts a web page in a dialog that slides up from the bottom and exposes a JavaScript bridge
 * named appInterface, through which the page and the app call each other. setWebModel must be
 * called before init, because init builds the load URL from the model. When a page finishes
 * loading and a user id exists, the client pushes user, purchase and recharge data into the page
 * by calling page functions, and defines invite and shareBtn functions that forward to the bridge.
 * The host recorded in onPageStarted lets the bridge withhold the token and identity whenever the
 * current page's host differs from the model URL's host.
 */
package com.calrovel.live.room.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ThirdShareDialog;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@NBSInstrumented
public class BaseWebDialog extends BaseDialogFragment {

    /**
     * Created in code in init with match-parent layout params rather than inflated from a layout.
     */
    public WebView mWebView;
    public WebTransportModel mWebTransportModel;
    /**
     * Copied from the model in setWebModel; the page receives it as the fourth quoted argument of
     * uinfo and the second of rechargegold and appbuyvip.
     */
    private String agent_id;
    /**
     * Starts empty and is overwritten by setWebModel; the page receives it as the third argument
     * of appbuyvip.
     */
    private String vip_level = "";
    /**
     * Host of the page being loaded, seeded in init and updated in onPageStarted on the UI thread.
     * It is volatile because bridge methods such as userInfo read it through isTrustedPage on the
     * WebView's JavaScript thread.
     */
    private volatile String mPageHost;

    private AppInterface appInterface;

    /**
     * True only when the loading page's host equals the model URL's host, ignoring case. For
     * example, if the page navigates from host shop to host other, this gives false. A null host
     * on either side also gives false.
     */
    private boolean isTrustedPage() {
        String host = Uri.parse(mWebTransportModel.url).getHost();
        return host != null && host.equalsIgnoreCase(mPageHost);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the AppInterface instance to page scripts as window.appInterface; scripts can
        // call only its methods annotated with @JavascriptInterface.
        mWebView.addJavascriptInterface(appInterface, "appInterface");

        //设置插件支持
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置允许访问文件数据
        mWebView.getSettings().setAllowFileAccess(true);
        //设置是否允许WebView使用缩放的功能,
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        //播放音频，多媒体需要用户手动？设置为false为可自动播放
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //禁止访问文件数据
        mWebView.getSettings().setAllowFileAccess(false);

        //不保存密码
        mWebView.getSettings().setSavePassword(false);
        // chromium, enable discovery of web contents on Android.
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page contents is on only when the application's FLAG_DEBUGGABLE
            // bit is set.
            mWebView.setWebContentsDebuggingEnabled(
                    (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images, that the strict mode would block.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //4.4以上自动加载图片
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        //水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        //垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        //将图片调整到适合webview的大小
        mWebView.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置背景为透明
        mWebView.setBackgroundColor(0x0);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setDomStorageEnabled(true);
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a client marker directly to the default user agent, with no separating space, so
        // a page can recognise this app from the end of the string.
        mWebView.getSettings().setUserAgentString(userAgent + "livemeng_android");

        NBSWebLoadInstrument.setWebViewClient(mWebView, new NBSWebViewClient(){

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pushes run only when a user id string is present. Long.parseLong requires that
                // string to be numeric.
                if (appInterface != null) {
                    if (!TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        appInterface.buy(Long.parseLong(UserInfoManager.INSTANCE.getUserIdtoString()));
                        // This callback runs on the UI thread, so each bridge method's
                        // runOnUiThread runs its action at once; the page receives buy, uinfo,
                        // appbuyvip and rechargegold in this order.
                        appInterface.jsUserInfo();
                        appInterface.buyVip();
                        appInterface.rechargeGold();

                        if (mWebView != null) {
                            // Defines global invite and shareBtn functions in the page that pass a
                            // string on to the bridge, so page buttons can call them by those
                            // short names.
                            mWebView.loadUrl("javascript:" + "function invite(str) {" +
                                    "window.appInterface.invite(str)" + "}");
                            mWebView.loadUrl("javascript:" + "function shareBtn(str) {" +
                                    "window.appInterface.shareBtn(str)" + "}");
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the host before each navigation, so trust checks compare against the
                // page now loading. A null url clears the host, which makes every trust check
                // false until the next page starts.
                mPageHost = url == null ? null : Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. The method returns true
                // only after handing one of the listed schemes to an external app through
                // ACTION_VIEW.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://")//电话
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP)
                    if (url.startsWith("weixin://")) {
                        ToastUtils.showToast(getActivity(), "请安装微信客户端");
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.ailpay_install));
                    }
                    return false;
                }

                return false;

            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Passes load progress to the monitoring library's JavaScript monitor hook.
                NBSWebChromeClient.initJSMonitor(view, newProgress);
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams fileChooserParams) {

                return true;
            }

        });

    }

    @Override
    public void init() {
        // Requires the fragment to be attached, since getActivity() supplies the WebView's
        // context.
        mWebView = new WebView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // mPageHost is seeded from this URL before loading, so trust checks already pass for the
        // first page; the appended query doesn't change the host. Throws NullPointerException if
        // setWebModel has not run.
        String url = mWebTransportModel.url + "?app=7";
        mPageHost = Uri.parse(url).getHost();
        mWebView.loadUrl(url);

        // The bridge is created after loadUrl, and then setView registers it and installs the web
        // and chrome clients.
        appInterface = new AppInterface(getActivity());
        setView();
    }

    /**
     * Uses the older android.text ClipboardManager, whose setText replaces the clipboard content
     * with plain text.
     */
    public void onClickCopy(String info) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(info); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the bottom slide animation style each time the dialog starts.
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    class AppInterface {
        private Context context;
        /**
         * Created on the first callVipModal call and then reused, so repeated calls work with one
         * fragment instance.
         */
        private TodayRewardTipDialog rewardTipDialog;

        private AppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void jsUserInfo() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds six quoted strings separated by commas; this is not JSON, and
                        // they become separate arguments of the page's uinfo function. For
                        // example, uid 42 and agent 7 give
                        // uinfo("42",avatar,nickname,"7",token,version), with each value quoted.
                        String json = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"," +
                                "\"" + UserInfoManager.INSTANCE.getUserInfo().getAvatar() + "\"," +
                                "\"" + UserInfoManager.INSTANCE.getUserInfo().getNickname() + "\"," +
                                "\"" + agent_id + "\"," +
                                "\"" + UserInfoManager.INSTANCE.getToken() + "\"," +
                                "\"" + AppConfig.configVersion + "\"";
                        // Skipped unless the current page has the model URL's host, since the
                        // arguments include the login token.
                        if (mWebView != null && isTrustedPage()) {
                            mWebView.loadUrl("javascript:uinfo(" + json + ")");
                        }
                    }
                });

            }
        }


        @JavascriptInterface
        public void rechargeGold() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Four quoted arguments for rechargegold: user id, agent id, token and
                        // user name.
                        String json = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"," +
                                "\"" + agent_id + "\"," +
                                "\"" + UserInfoManager.INSTANCE.getToken() + "\"," +
                                "\"" + UserInfoManager.INSTANCE.getUserName() + "\"";
                        if (mWebView != null && isTrustedPage()) {
                            mWebView.loadUrl("javascript:rechargegold(" + json + ")");
                        }
                    }
                });

            }
        }


        @JavascriptInterface
        public void buyVip() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Three quoted arguments for appbuyvip. A null field is joined in as the
                        // text null.
                        String json = "\"" + UserInfoManager.INSTANCE.getUserIdtoString() + "\"," +
                                "\"" + agent_id + "\"," +
                                "\"" + vip_level + "\"";

                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:appbuyvip(" + json + ")");
                        }
                    }
                });

            }
        }


        @JavascriptInterface
        public void shareJsBtn(String linkurl) {

        }

        @JavascriptInterface
        public void closePay() {
            // Lets the page close the whole dialog.
            BaseWebDialog.this.dismiss();
        }

        @JavascriptInterface
        public void buy(final long uid) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            // uid goes in as a bare number, not a quoted string, unlike the
                            // arguments of the other page calls.
                            mWebView.loadUrl("javascript:buy(" + uid + ")");
                        }
                    }
                });

            }
        }

        @JavascriptInterface
        public void onClickShowToast() {
            // Posting moves dialog creation from the JavaScript thread to the UI thread. Both
            // callbacks are empty, so the dialog only shows information.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    CommDialog commDialog = new CommDialog();
                    commDialog.CommDialog1(getActivity(),
                            "活动介绍",
                            getString(R.string.wechat_recharge_info),
                            true,
                            R.color.color_ff9600,
                            "复制公众号并打开微信",
                            "", new CommDialog.Callback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOK() {

                                }
                            });

                }
            });
        }

        /**
         * 调起今日打赏提示弹窗
         *
         * @param anchorId 主播id
         */
        @JavascriptInterface
        public void callVipModal(String anchorId) {
            // The isAdded check keeps the same fragment from being shown twice when the page calls
            // this again while the tip is open.
            if (rewardTipDialog == null) {
                rewardTipDialog = new TodayRewardTipDialog();
            }
            if (!rewardTipDialog.isAdded()) {
                // Combines the anchor id from the page with the agentId from the model.
                rewardTipDialog.setAnchorId(anchorId, mWebTransportModel.agentId);
                rewardTipDialog.show(getFragmentManager(), "todayRewardTip");
            }


        }

        @JavascriptInterface
        public void buyVipSucc(String userId, String integral, String vipLevel) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty integral leaves the activity result unchanged. Otherwise the
                    // host activity's result is set to code 2 with an integral extra, which is
                    // delivered only when that activity finishes.
                    if (integral != null && !integral.isEmpty()) {
                        Intent i = new Intent();
                        i.putExtra("integral", integral);
                        getActivity().setResult(2, i);
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoAttestation() {//跳转认证
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // Runs the addiction check for the current user and ignores its Boolean
                    // result.
                    PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void shareResult(final String result) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other page calls, this one passes a single JSON object
                        // argument with result and uid keys to shareresult.
                        Map m = new HashMap<>();
                        m.put("result", result);
                        m.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:shareresult(" + JsonUtil.getInstance().toJson(m) + ")");
                        }
                    }
                });

            }

        }

        @JavascriptInterface
        public void shareToPyq(final String linkurl) {

        }

        @JavascriptInterface
        public void invite(String json) {
            // Parses the page's JSON into ShareInvite. The share dialog opens only while the
            // invite is unfinished and the person count is below 50, so 49 shows it and 50 does
            // not.
            ShareInvite shareInvite = JsonUtil.getInstance().fromJson(json, ShareInvite.class);
            if (!shareInvite.isFinish() && shareInvite.getPerson() < 50) {
                ThirdShareDialog dialog = new ThirdShareDialog(getActivity(),
                        shareInvite,
                        UserInfoManager.INSTANCE.getUserIdtoString(), false);
                dialog.showDialog();
            }

        }

        /**
         * Unlike the push methods, this returns its data directly to the calling script as a JSON
         * string, and it runs on the JavaScript thread.
         */
        @JavascriptInterface
        public String userInfo() {
            Map m = new HashMap<>();
            // A page on another host gets an empty JSON object, with no token or identity.
            if (!isTrustedPage()) {
                return JsonUtil.getInstance().toJson(m);
            }
            m.put("uid", UserInfoManager.INSTANCE.getUserIdtoString());
            m.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            m.put("nickname", UserInfoManager.INSTANCE.getUserInfo().getNickname());
            m.put("token", UserInfoManager.INSTANCE.getToken());
            m.put("anchorID", mWebTransportModel.agentId);
            m.put("appnum", String.valueOf(AppConfig.configVersion));
            m.put("appChanic", AppConfig.brandName);
            m.put("tune", BaseApplication.Companion.getChanic());
            m.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            // 日志中不输出 token
            Map logged = new HashMap<>(m);
            logged.remove("token");
            DebugLogs.log("------------>" + JsonUtil.getInstance().toJson(logged));
            return JsonUtil.getInstance().toJson(m);
        }
    }


    @Override
    public int getViewLayoutId() {
        return 0;
    }

    /**
     * Must be called before init. agentId and vipLevel are copied into fields here, so the push
     * methods don't see later changes to those model fields; userInfo and callVipModal read
     * agentId from the model directly.
     */
    public void setWebModel(WebTransportModel webTransportModel) {
        mWebTransportModel = webTransportModel;
        agent_id = mWebTransportModel.agentId;
        vip_level = mWebTransportModel.vipLevel;
    }

}
