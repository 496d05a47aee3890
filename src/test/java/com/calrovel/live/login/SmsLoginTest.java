/*
 * Walks a new user from the start screen through the terms, the phone button, the account screen's
 * switch to code login, and the code screen. The code is read from the backend's sms map rather
 * than fixed, and the wrong code is built to differ from it. The test ends on the main screen,
 * with the app's stored uid and token matching the user the backend holds for the phone.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.LoginSendCodeActivity;
import com.calrovel.live.outroom.login.LoginActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** SMS-code login, tried as a new user would from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends Backends.WithBackend {

    /**
     * The phone used throughout; the backend user is looked up by it at the end.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void newUserAcceptsTheTermsLogsInByCodeAndLandsOnTheMainScreen() throws Exception {
        // The user allows the phone permission one-click login asks for; no carrier login is there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Screens.start(backend);
        Screens.acceptTerms(start);
        start.findViewById(R.id.btnPhone).performClick();
        Screens.next(LoginActivity.class).findViewById(R.id.tvCodeLogin).performClick();
        LoginSendCodeActivity screen = Screens.next(LoginSendCodeActivity.class);

        // An empty phone field is refused by the screen itself.
        screen.findViewById(R.id.tvSendCode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // No sendsmsoverseas request was served, so the refusal happened in the app.
        assertFalse(backend.served.contains("live/sendsmsoverseas"));

        ((EditText) screen.findViewById(R.id.editPhone)).setText(PHONE);
        screen.findViewById(R.id.tvSendCode).performClick();
        // The button's text switching to its countdown form is taken as the sign the send went
        // through; the sms is only read after that.
        Backends.waitUntil(() -> ((TextView) screen.findViewById(R.id.tvSendCode)).getText().toString().endsWith("s后重发"));
        State.Sms sms;
        synchronized (backend.state) {
            // Takes the first stored sms; this test has sent only one, and the next assert checks
            // it is for this phone.
            sms = backend.state.sms.values().iterator().next();
        }
        assertEquals(PHONE, sms.cellphone);

        // A wrong code shows the server's message.
        ((EditText) screen.findViewById(R.id.editCode)).setText(sms.code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tvLogin).performClick();
        Backends.waitUntil(() -> "登录失败验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) screen.findViewById(R.id.editCode)).setText(sms.code);
        screen.findViewById(R.id.tvLogin).performClick();
        Screens.next(TabMenuActivity.class);
        State.User user = backend.state.userByPhone(PHONE);
        // The uid and token the app stored must be the ones the backend holds for this phone's
        // user.
        assertEquals(user.uid, UserInfoManager.INSTANCE.getLoginInfo().getUid());
        assertEquals(user.token, UserInfoManager.INSTANCE.getLoginInfo().getToken());
    }
}
