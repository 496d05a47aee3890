package com.calrovel.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Backend;
import server.State;

/**
 * The splash banner's web page: what the server serves, what the page reads through the app's JS
 * bridge, sharing from it and paying from the page it links to. Robolectric's WebView runs no
 * script, so the test makes the calls the page's script makes, on a thread of its own as the
 * WebView's JavaBridge thread does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private Backend backend;
    private State.User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backends.startAndPointApp();
        user = Backends.signIn(backend, "13800000002", "小红");
        // A stored login carries the user's info too, as the app keeps it after a login.
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws InterruptedException {
        Backends.stop(backend);
    }

    /** Taps the splash banner and opens the page it starts. */
    private WebView openBanner() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Backends.waitUntil(() -> start.findViewById(R.id.welcome).hasOnClickListeners());
        start.findViewById(R.id.welcome).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Backends.waitUntil(() -> backend.served.contains("q100/usershare"));
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) ((ViewGroup) web.findViewById(R.id.layou)).getChildAt(0);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Calls a bridge method from another thread, as the page's script does. */
    private static Object callBridge(WebView view, String name, Object... args) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = method.invoke(bridge, args);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void bannerPageReadsTheSignedInUserThroughTheBridge() throws Exception {
        WebView view = openBanner();
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.origin() + "/web/welcome?app=7&time="));
        String page = get(url);
        assertTrue(page.contains("JSON.parse(appInterface.userInfo())") && page.contains("function uinfo("));

        JSONObject me = new JSONObject((String) callBridge(view, "userInfo"));
        assertEquals(user.uid, me.getString("uid"));
        assertEquals(user.token, me.getString("token"));
        assertEquals("小红", me.getString("nickname"));
    }

    @Test
    public void shareToWeChatFromThePageReportsThatWeChatIsNotInstalled() throws Exception {
        WebView view = openBanner();
        assertTrue(get(shadowOf(view).getLastLoadedUrl()).contains("appInterface.shareBtn("));
        callBridge(view, "shareBtn", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWeiChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargePageSendsThePaymentToWeChatOrAlipayWhichAreAbsent() throws Exception {
        WebView view = openBanner();
        Matcher link = Pattern.compile("href=\"(/web/func/wxpay)\"").matcher(get(shadowOf(view).getLastLoadedUrl()));
        assertTrue(link.find());
        String pay = get(backend.origin() + link.group(1));
        Matcher wechat = Pattern.compile("href=\"(weixin://[^\"]+)\"").matcher(pay);
        Matcher alipay = Pattern.compile("href=\"(alipays://[^\"]+)\"").matcher(pay);
        assertTrue(wechat.find() && alipay.find());

        // A phone without the WeChat and Alipay apps: nothing handles their links.
        shadowOf(app).checkActivities(true);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, wechat.group(1));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, alipay.group(1));
        assertEquals(app.getString(R.string.ailpay_install), ShadowToast.getTextOfLatestToast());
        // The WeChat mini-program pay the page can ask for finds no WeChat to open.
        callBridge(view, "openNewWechatPay", "pages/pay/index", "gh_pay");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
