package com.calrovel.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.LiverLiveActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    private Backend backend;
    private State.User anchor;

    @Before
    public void setUp() throws Exception {
        backend = Backends.startAndPointApp();
        // The host config, as the splash fetches it on the app's first start.
        new com.calrovel.live.outroom.viewmodel.StartViewModel(RuntimeEnvironment.getApplication()).getHostConfig();
        Backends.waitUntil(() -> backend.origin().equals(com.galmeto.base.env.EnvironmentConfig.HOST_URL));
        anchor = Backends.signIn(backend, "13600000001", "主播一");
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void explore() throws Exception {
        backend.state.profile(anchor.uid).authstatus = 1;
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Backends.waitUntil(() -> true);
        menu.findViewById(R.id.img_live).performClick();
        try { Backends.waitUntil(() -> backend.served.contains("q100/getauthinfo")); Thread.sleep(500); Backends.waitUntil(() -> true);} finally { System.out.println("SERVED " + backend.served + " FR " + menu.getSupportFragmentManager().getFragments()); }
        Backends.waitUntil(() -> menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SecretFragmentDialog));
        SecretFragmentDialog dialog = (SecretFragmentDialog) menu.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SecretFragmentDialog).findFirst().get();
        dialog.getView().findViewById(R.id.btnNormalLive).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Backends.waitUntil(() -> { Intent i = shadowOf(app).peekNextStartedActivity(); return i != null && LiverLiveActivity.class.getName().equals(i.getComponent().getClassName()); });
        System.out.println("SERVED " + backend.served);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LiverLiveActivity live = Robolectric.buildActivity(LiverLiveActivity.class, intent).setup().get();
        Backends.waitUntil(() -> live.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.calrovel.live.room.fragment.LiverWatchFragment && f.isResumed()));
        androidx.fragment.app.Fragment watch = live.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.calrovel.live.room.fragment.LiverWatchFragment).findFirst().get();
        ((android.widget.EditText) watch.getView().findViewById(R.id.liveTitle)).setText("第一次开播");
        watch.getView().findViewById(R.id.startLive).performClick();
        try { Backends.waitUntil(() -> com.tencent.rtmp.LiveStreams.isLive("stream" + anchor.uid)); } finally { System.out.println("SERVED2 " + backend.served); }
        live.findViewById(R.id.ivCloseRoom).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvSure).performClick();
        try { Backends.waitUntil(() -> live.getSupportFragmentManager().findFragmentByTag("EndLiveFragment") != null && live.getSupportFragmentManager().findFragmentByTag("EndLiveFragment").isResumed()); Thread.sleep(300); Backends.waitUntil(() -> true); } finally { System.out.println("SERVED3 " + backend.served); }
    }
}
