/*
 * Drives the account-and-password screen through three attempts in a fixed order: no account, a
 * wrong password, then the right one. The user and its password are created under the state lock
 * before the app start runs, so the screen reaches a backend that already knows them. The last
 * attempt must open the main screen with the token the backend holds for this user; the backend
 * field comes from Backends.WithBackend.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.login.LoginActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Account and password login, on the screen the start screen falls back to. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends Backends.WithBackend {

    @Test
    public void accountLogsInWithItsPasswordOnlyAndLandsOnTheMainScreen() throws Exception {
        State.User user;
        synchronized (backend.state) {
            // The user exists only in the backend state; the app learns of it through the login
            // answer.
            user = backend.state.newUser("13700137000", "老朋友");
            user.password = "pass1234";
        }
        Screens.appStarted(backend);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = screen.findViewById(R.id.editAccount);
        EditText password = screen.findViewById(R.id.editPassword);

        password.setText("pass1234");
        screen.findViewById(R.id.tvLogin).performClick();
        // With the account field empty the screen refuses on its own: it shows a toast and no
        // live/login request ever reaches the server.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.served.contains("live/login"));

        account.setText("13700137000");
        // One extra character makes the password wrong; the server's refusal arrives
        // asynchronously, so its toast is waited for rather than read at once.
        password.setText("pass12345");
        screen.findViewById(R.id.tvLogin).performClick();
        // String.valueOf turns the toast's text into a String so equals compares characters.
        Backends.waitUntil(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        password.setText("pass1234");
        screen.findViewById(R.id.tvLogin).performClick();
        // Fails unless the main screen is the next activity the app started.
        Screens.next(TabMenuActivity.class);
        // The stored login token must be the one the backend issued to this user.
        assertEquals(user.token, UserInfoManager.INSTANCE.getLoginInfo().getToken());
    }
}
