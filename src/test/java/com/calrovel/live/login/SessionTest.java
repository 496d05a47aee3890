/*
 * Covers a stored session: earlierSession leaves a user logged in with the app closed, and the
 * next start logs that user in again through autologin, exactly once. The first test ends the
 * session on the server while the main screen is open and expects the offline notice, cleared
 * login info, and a restart to the start screen that sends no further autologin. The second ends
 * the session before the app starts and expects the start screen to stay put with no next screen
 * queued.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.LoginApi;
import server.State;

/** A stored user logs in again at start; a session the server ends logs the app out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends Backends.WithBackend {

    @Test
    public void storedUserLogsInAtStartUntilTheServerSendsItOffline() throws Exception {
        State.User user = Screens.earlierSession(backend, "13900139000", "老用户");
        StartActivity start = Screens.start(backend);
        // The skip button is tapped only once it is visible, as a user could.
        Backends.waitUntil(() -> start.findViewById(R.id.iv_skip_imgs).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.iv_skip_imgs).performClick();
        Screens.next(TabMenuActivity.class);
        // A single autologin shows the stored session, not a fresh login, brought the app to the
        // main screen.
        assertEquals(1, Screens.count(backend, "live/autologin"));
        // The main screen's own requests are answered first: one answered later would store the user again.
        Backends.settle(backend);

        synchronized (backend.state) {
            // The session is ended in the backend state under its lock, with kind "2" and the
            // message the notice is expected to carry.
            LoginApi.forceOffline(backend.state, user.uid, "2", "您的账号已在其他设备登录");
        }
        Backends.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下线提示") != null);
        // The login info is already cleared while the notice is showing, before the user confirms
        // it.
        assertNull(UserInfoManager.INSTANCE.getLoginInfo());
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Counts are taken before the confirm tap, so the later asserts measure only what the
        // restart does.
        int boots = Screens.count(backend, "q100/qidong");
        int logins = Screens.count(backend, "live/autologin");
        Screens.find(notice, "确认").performClick();

        // Logged out: the app starts over at the start screen, which asks for no auto-login.
        Screens.next(StartActivity.class);
        Backends.waitUntil(() -> Screens.count(backend, "q100/qidong") > boots);
        // An unchanged autologin count shows the restarted start screen does not try the ended
        // session.
        assertEquals(logins, Screens.count(backend, "live/autologin"));
    }

    @Test
    public void storedUserTheServerSentOfflineMeanwhileStaysOnTheStartScreen() throws Exception {
        State.User user = Screens.earlierSession(backend, "13900139001", "换了手机");
        synchronized (backend.state) {
            LoginApi.forceOffline(backend.state, user.uid, "2", "您的账号已在其他设备登录");
        }
        // the ended session's profile request gets the login-expired answer
        try (InputStream in = new URL(backend.origin() + "/q100/settingcenter?uid=" + user.uid).openStream()) {
            // Asked straight over HTTP, outside the app, to show the ended session's requests now
            // answer with code 401 before the app starts.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":401"));
        }
        StartActivity start = Screens.start(backend);
        Backends.waitUntil(() -> start.findViewById(R.id.iv_skip_imgs).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.iv_skip_imgs).performClick();
        // The one autologin is refused and the app stays where it is: the welcome view is gone and
        // no next activity is queued.
        assertEquals(1, Screens.count(backend, "live/autologin"));
        assertEquals(View.GONE, start.findViewById(R.id.welcome).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
