/*
 * Each test gets a fresh backend and a start screen whose boot request was served, with the terms
 * tip up. Cancelling the tip and then tapping a login button brings the tip back and starts
 * nothing; accepting ticks the check box, stores the choice, and a later start skips the tip. The
 * phone button without a carrier login opens the account screen, and QQ or WeChat without those
 * apps leave the user on the start screen with no server login.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.login.LoginActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.utils.SharedPreferencesTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/** The start screen's logins: the terms that come first, one-click phone login, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private Backend backend;
    private StartActivity start;

    @Before
    public void startScreen() throws Exception {
        backend = Backends.startAndPointApp();
        // Screens.start returns only after this start's boot request was served.
        start = Screens.start(backend);
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    @Test
    public void noLoginStartsUntilTheTermsAreAcceptedAndTheChoiceIsKept() throws Exception {
        Screens.termsTip(start).getDialog().findViewById(R.id.btnCancel).performClick();
        // After cancelling, the tip is removed from the manager entirely.
        Backends.waitUntil(() -> Screens.termsTip(start) == null);
        start.findViewById(R.id.btnWeChat).performClick();
        // A login tap before the terms are accepted shows the tip again and queues no screen.
        Backends.waitUntil(() -> Screens.termsTip(start) != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        Screens.acceptTerms(start);
        assertTrue(start.findViewById(R.id.ivCheck).isSelected());
        // The choice is stored under the same file and key earlierSession writes; the default
        // false means a missing entry counts as not accepted.
        assertTrue(SharedPreferencesTool.getBoolean2(start, "cleannet", "cleannetread", false));
        // A second start screen in the same run reads the stored choice, so its tip is never added
        // and its check box starts ticked.
        StartActivity again = Screens.start(backend);
        assertNull(Screens.termsTip(again));
        assertTrue(again.findViewById(R.id.ivCheck).isSelected());
    }

    @Test
    public void oneClickLoginFallsBackToTheAccountScreenWithoutACarrierLogin() throws Exception {
        // With the phone permission granted one-click login is tried; with no carrier login it
        // falls back without any syloginv2 request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Screens.acceptTerms(start);
        start.findViewById(R.id.btnPhone).performClick();
        assertNotNull(Screens.next(LoginActivity.class));
        assertFalse(backend.served.contains("live/syloginv2"));
    }

    @Test
    public void qqAndWeChatLoginEndOnTheStartScreenOnAPhoneWithoutThoseApps() throws Exception {
        Screens.acceptTerms(start);
        start.findViewById(R.id.btnQQ).performClick();
        // Each tap shows a dialog that closes again; the latest dialog being closed marks the end
        // of that attempt.
        Backends.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        start.findViewById(R.id.btnWeChat).performClick();
        Backends.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(backend.served.contains("live/openclientlogin"));
    }
}
