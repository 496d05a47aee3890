/*
 * Robolectric tests of the settings, identity and anti-addiction screens, run against the backend
 * that `Backends.WithBackend` provides. Each test signs a user in, drives the screens by clicks
 * and typed text, and waits with `Backends.waitUntil` for replies that arrive off the main thread.
 * It then checks toasts, dialogs and view text, or the backend's recorded state and the paths it
 * served. Screens are reached as a user reaches them, through the Mine tab hosted by
 * `Screens.host` and the intents taken by `Screens.opened`. Reads of `backend.state` hold its
 * lock, because the backend changes that state from its own thread.
 */
package com.calrovel.live.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.AddicationActivity;
import com.calrovel.live.activity.CancelAccountActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.activity.IdentityAuthPerActivity;
import com.calrovel.live.activity.MineTitleActivity;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.outroom.viewmodel.LoginViewModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.sobot.chat.SobotApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Settings (password, feedback, titles, logout), identity auth and the anti-addiction record. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Backends.WithBackend {

    /**
     * The splash runs here, so the app's host already points at this backend when a test body
     * makes its first request.
     */
    @Override
    protected void started() throws Exception {
        Screens.startApp(backend);
    }

    /**
     * Each call hosts a new Mine fragment, taps its settings row, and returns the
     * `FragmentMgrActivity` that the tap starts.
     */
    private static FragmentMgrActivity settings() {
        Screens.host(new MineFragment()).get().findViewById(R.id.llSetting).performClick();
        return Screens.opened(FragmentMgrActivity.class).get();
    }

    /**
     * Returns the code of the first SMS record the backend holds. If no code has been asked for,
     * `next()` throws `NoSuchElementException`. The tests ask for one code each, so the first
     * record is theirs.
     */
    private String smsCode() {
        synchronized (backend.state) {
            return backend.state.sms.values().iterator().next().code;
        }
    }

    @Test
    public void passwordChangedBySmsCodeLogsOutAndTheNewOneLogsIn() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        settings().findViewById(R.id.tvModifyPassword).performClick();
        ModifyPasswordActivity modify = Screens.opened(ModifyPasswordActivity.class).get();
        ((EditText) modify.findViewById(R.id.etInputPhone)).setText("13800000001");
        modify.findViewById(R.id.tvSendCode).performClick();
        // The test takes the send button turning disabled as its sign that the code request went
        // through, so `smsCode()` has a record to read.
        Backends.waitUntil(() -> !modify.findViewById(R.id.tvSendCode).isEnabled());
        ((EditText) modify.findViewById(R.id.etInputCode)).setText(smsCode());
        ((EditText) modify.findViewById(R.id.etInputPassword)).setText("newpass1");
        modify.findViewById(R.id.btnConfirm).performClick();
        // The confirm reply shows a dialog only after the round trip, so the test waits for the
        // dialog to be showing before it looks inside it.
        Backends.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The button is found by its shown text within the dialog's decor view, because the test
        // has no id for it.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the dialog must have cleared the stored login.
        assertNull(UserInfoManager.INSTANCE.getLoginInfo());
        // This asserts that the app went back to the start screen, and it fails if no such intent
        // was started.
        Screens.opened(StartActivity.class);

        // The view model is driven directly, without a screen, to try both passwords against the
        // backend.
        LoginViewModel login = new LoginViewModel(RuntimeEnvironment.getApplication());
        // The old password goes first and must fail, shown by the failure live data being set,
        // before the new one is tried.
        login.requestLogin("13800000001", "secret1", "imei");
        Backends.waitUntil(() -> login.getLoginFair().getValue() != null);
        login.requestLogin("13800000001", "newpass1", "imei");
        Backends.waitUntil(() -> login.getLogin().getValue() != null);
        // The new password logs in to the same account.
        assertEquals(me.uid, login.getLogin().getValue().getUid());
    }

    @Test
    public void codeToAnotherPhoneOrAWrongCodeChangesNothing() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        // The screen is built directly rather than through settings, because only its form is
        // under test.
        ActivityController<ModifyPasswordActivity> controller = org.robolectric.Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
        ModifyPasswordActivity modify = controller.get();
        ((EditText) modify.findViewById(R.id.etInputPhone)).setText("13900000009");
        modify.findViewById(R.id.tvSendCode).performClick();
        // A phone number other than the bound one is refused with a toast, before any code is
        // sent.
        Backends.waitUntil(() -> "手机号与绑定手机号不一致".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) modify.findViewById(R.id.etInputPhone)).setText("13800000001");
        modify.findViewById(R.id.tvSendCode).performClick();
        Backends.waitUntil(() -> !modify.findViewById(R.id.tvSendCode).isEnabled());
        // The wrong code is picked so it can never equal the real one. If the real code is
        // "000000", "111111" is used, and otherwise "000000".
        String wrong = smsCode().equals("000000") ? "111111" : "000000";
        ((EditText) modify.findViewById(R.id.etInputCode)).setText(wrong);
        ((EditText) modify.findViewById(R.id.etInputPassword)).setText("newpass1");
        modify.findViewById(R.id.btnConfirm).performClick();
        Backends.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The backend still holds the old password, so the failed confirm changed nothing.
        assertEquals("secret1", me.password);
    }

    @Test
    public void emptyFeedbackIsRefusedAndFilledFeedbackIsKept() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        settings().findViewById(R.id.tvFeedback).performClick();
        FragmentMgrActivity feedback = Screens.opened(FragmentMgrActivity.class).get();
        ((EditText) feedback.findViewById(R.id.editText)).setText("alice@example.org");
        // The send action is a menu item, so it is fed in as a `RoboMenuItem` rather than clicked.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.btnSend));
        // With only the contact field filled, the empty-content toast is shown.
        assertEquals(feedback.getString(R.string.tips_content_is_noempty), ShadowToast.getTextOfLatestToast());
        // The refusal happened in the app, because the feedback path was never requested.
        assertFalse(backend.served.contains("q101/feedback"));

        ((EditText) feedback.findViewById(R.id.editSign)).setText("直播间卡顿");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.btnSend));
        // The screen finishes after a successful send, so its finishing marks the request as done.
        Backends.waitUntil(feedback::isFinishing);
        synchronized (backend.state) {
            // The backend keeps the contact field and the content as one entry: the contact, a
            // newline, then the content.
            assertEquals("alice@example.org\n直播间卡顿", backend.state.profile(me.uid).feedback.get(0));
        }
    }

    @Test
    public void heldTitleIsWornFromMyTitles() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        settings().findViewById(R.id.tvMineTitle).performClick();
        MineTitleActivity titles = Screens.opened(MineTitleActivity.class).get();
        TextView status = titles.findViewById(R.id.tvGrtStatus);
        // The title's status text is filled in from the backend, so the wait ensures the title is
        // held before the wear button is pressed.
        Backends.waitUntil(() -> "已获得".contentEquals(status.getText()));
        titles.findViewById(R.id.btnUsed).performClick();
        // The status text changes once the backend accepts the wear request.
        Backends.waitUntil(() -> "使用中".contentEquals(status.getText()));
        synchronized (backend.state) {
            // The backend records 1 as the title in use for this user.
            assertEquals(1, backend.state.profile(me.uid).titleInUse);
        }
    }

    @Test
    public void settingsEntriesOpenAndLogoutEndsTheSession() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        // Writes a 300 × 1024 = 307200-byte file into the cache directory before settings opens.
        // 307200 / 1024 gives the "300KB" expected below.
        java.nio.file.Files.write(new java.io.File(com.quararen.ut.constans.FileConstants.CACHE_PATH, "cached").toPath(), new byte[300 * 1024]);
        FragmentMgrActivity settings = settings();
        // The size is read when settings opens, so the file has to exist first.
        assertEquals("300KB", ((TextView) settings.findViewById(R.id.tvCacheSize)).getText().toString());
        settings.findViewById(R.id.llClearCache).performClick();
        assertEquals(settings.getString(R.string.setting_clear_cache_done), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.tvUserPrivate).performClick();
        FragmentTransparentActivtiy privacy = Screens.opened(FragmentTransparentActivtiy.class).get();
        assertEquals(privacy.getString(R.string.setting_user_private), ((TextView) privacy.findViewById(R.id.title)).getText().toString());

        // the main screen sets up customer service before any of its tabs show
        CustomerserviceManager.getInstance().init(settings, EnvironmentConfig.ZC_APPKEY, EnvironmentConfig.ZC_GROUPID);
        // The chat started below is checked for the user's uid, so the user's details must be
        // loaded before it opens.
        Backends.waitUntil(() -> UserInfoManager.INSTANCE.getUserInfo() != null);
        settings.findViewById(R.id.tvCancelAccount).performClick();
        // The cancel-account screen's link starts a customer-service chat, and
        // `SobotApi.lastChat()` is then read for the uid it carried.
        Screens.opened(CancelAccountActivity.class).get().findViewById(R.id.btnLink).performClick();
        assertEquals(me.uid, SobotApi.lastChat().getUid());

        settings.findViewById(R.id.tvLogout).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the logout posted to the main looper, so the stored login is already gone
        // when it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(UserInfoManager.INSTANCE.getLoginInfo());
        Screens.opened(StartActivity.class);
    }

    @Test
    public void identityAuthIsSentForReviewAndMineShowsItPending() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        TextView status = mine.get().findViewById(R.id.tvStatus);
        // The status starts out as unverified. The wait ensures the Mine fragment has its user
        // status before the form is opened from it.
        Backends.waitUntil(() -> "未认证".contentEquals(status.getText()));
        mine.get().findViewById(R.id.llAuthentication).performClick();
        IdentityAuthActivity auth = Screens.opened(IdentityAuthActivity.class).get();
        ((EditText) auth.findViewById(R.id.relName)).setText("张三");
        ((EditText) auth.findViewById(R.id.strCdCard)).setText("1101011990");
        ((EditText) auth.findViewById(R.id.strPhone)).setText("13800000001");
        // An ID number this short fails the format check, and only a toast follows.
        auth.findViewById(R.id.btnConfirm).performClick();
        Backends.waitUntil(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) auth.findViewById(R.id.strCdCard)).setText("11010119900307123X");
        auth.findViewById(R.id.btnConfirm).performClick();
        Backends.waitUntil(auth::isFinishing);
        // The form finishes with result code 304, which is checked again on the intro screen
        // below.
        assertEquals(304, shadowOf(auth).getResultCode());
        synchronized (backend.state) {
            // The backend stored status 2 for the user after the form was sent.
            assertEquals(2, backend.state.profile(me.uid).authstatus);
        }
        // Pausing and resuming makes the Mine fragment fetch its status again, and the status now
        // reads as pending.
        mine.pause().resume();
        Backends.waitUntil(() -> "认证中".contentEquals(status.getText()));

        // going live from the main screen passes through the intro, which hands the result on
        IdentityAuthPerActivity intro = org.robolectric.Robolectric.buildActivity(IdentityAuthPerActivity.class).setup().get();
        // The intro's button starts the form for a result rather than finishing, so the result is
        // read from the intro's shadow.
        intro.findViewById(R.id.btnAuth).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(IdentityAuthActivity.class.getName(), form.intent.getComponent().getClassName());
        // The form's result is fed back to the intro, as if the form had finished with 304.
        shadowOf(intro).receiveResult(form.intent, 304, null);
        // On that result the intro finishes and passes the same code on to whatever started it.
        assertTrue(intro.isFinishing());
        assertEquals(304, shadowOf(intro).getResultCode());
    }

    @Test
    public void antiAddictionRecordHidesTheBannerAndGrantsTheCoinsOnce() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        View banner = mine.get().findViewById(R.id.addictionView);
        // The wait also requires the auth-info request to have been served. That way the banner's
        // state comes from this user's reply before it is tapped.
        Backends.waitUntil(() -> banner.getVisibility() == View.VISIBLE && backend.served.contains("live/userauthinfo"));
        ((android.view.ViewGroup) banner).getChildAt(0).performClick();
        AddicationActivity addiction = Screens.opened(AddicationActivity.class).get();
        ((EditText) addiction.findViewById(R.id.etName)).setText("张三");
        ((EditText) addiction.findViewById(R.id.etIdCard)).setText("11010119900307123X");
        addiction.findViewById(R.id.tvOK).performClick();
        // The form finishes once the backend accepts the name and ID number.
        Backends.waitUntil(addiction::isFinishing);
        // The same confirm is tapped again on the finishing screen, so the form is sent a second
        // time.
        addiction.findViewById(R.id.tvOK).performClick();
        // Both sends reach the backend, so the recognition path is served twice.
        Backends.waitUntil(() -> backend.served.stream().filter("openauth/usercardrecognition"::equals).count() == 2);
        synchronized (backend.state) {
            // Coins are granted only once, giving 100 in all, although the record was sent twice.
            assertEquals(100, me.coins);
        }
        mine.pause().resume();
        // After a resume, the Mine fragment refetches and hides the banner for a recorded user.
        Backends.waitUntil(() -> banner.getVisibility() == View.GONE);
    }
}
