/*
 * Shared steps for the login tests, all built on Robolectric's shadow application: starting the
 * launcher screen and waiting for its boot request, taking the next activity the app asked for,
 * counting served paths, and finding views by their text. earlierSession combines them into a
 * finished earlier session; appStarted runs a start and throws away whatever screen it asked for,
 * so a test can build its own screen afterwards. Every screen build first sets a MediaPlayer info
 * provider so the app's sounds can be prepared.
 */
package com.calrovel.live.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.helper.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Backend;
import server.State;

/** Test support for the login screens: the start screen, the screen the app opens next, taps on texts. */
final class Screens {

    private Screens() {
    }

    /**
     * An earlier session of this user: the terms accepted, logged in, and its main screen stored
     * the user's info as it does after each login; then the app was closed.
     */
    static State.User earlierSession(Backend backend, String phone, String nickname) throws InterruptedException {
        appStarted(backend);
        // Storing the terms choice as the start screen does after acceptance keeps later start
        // screens from showing the terms tip again.
        SharedPreferencesTool.saveValue(RuntimeEnvironment.getApplication(), "cleannet", "cleannetread", true);
        State.User user = Backends.signIn(backend, phone, nickname);
        // Each media source reports a 500 ms length and no preparation delay, so the main screen's
        // sounds can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<TabMenuActivity> menu = Robolectric.buildActivity(TabMenuActivity.class).setup();
        // The main screen stores the user info after login; waiting for this user's uid shows it
        // stored this user and not an older one.
        Backends.waitUntil(() -> UserInfoManager.INSTANCE.getUserInfo() != null
                && String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getUid()).equals(user.uid));
        // Pausing, stopping and destroying the screen closes the app, leaving only what it stored.
        menu.pause().stop().destroy();
        return user;
    }

    /**
     * The launcher screen once its host config and boot image have come. As on a device, the
     * permissions granted at install are granted and the app's sounds are playable.
     */
    static StartActivity start(Backend backend) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Counting boot requests before the build lets the wait tell this start's request from
        // earlier ones: with two already served it waits for a third.
        int boots = count(backend, "q100/qidong");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Backends.waitUntil(() -> count(backend, "q100/qidong") > boots);
        return start;
    }

    /** The app's start up to its host config, as each start does before a screen reaches the backend. */
    static void appStarted(Backend backend) throws InterruptedException {
        start(backend).finish();
        // Each getNextStartedActivity removes one queued intent, so the loop empties the queue;
        // otherwise next() would later find the start screen's intent instead of the one a test
        // expects.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start screen asked for is not followed
        }
    }

    /**
     * The terms tip is the dialog fragment tagged permissionTipDialog; null when the start screen
     * has not added it.
     */
    static DialogFragment termsTip(StartActivity start) {
        return (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("permissionTipDialog");
    }

    static void acceptTerms(StartActivity start) throws InterruptedException {
        termsTip(start).getDialog().findViewById(R.id.btnConfirm).performClick();
        // After confirming, the tip may be gone from the manager or still listed but no longer
        // added; either ends the wait.
        Backends.waitUntil(() -> termsTip(start) == null || !termsTip(start).isAdded());
    }

    /** Waits for the screen the app starts next and creates it as Android would. */
    static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        // peek only looks, so the intent that ended the wait is the one get then removes.
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the app opened a different screen than the caller expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The intent is handed to the controller so the new screen gets its extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Counts exact matches, so a path served three times gives 3, which contains could not tell
     * apart from once.
     */
    static int count(Backend backend, String path) {
        int n = 0;
        for (String served : backend.served) {
            n += served.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** The view showing this text under root, or null. */
    static TextView find(View root, String text) {
        // contentEquals compares characters with any CharSequence, so spanned text matches too;
        // the search is depth first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The ViewGroup test sits in the loop condition, so a leaf that did not match skips the
        // loop and returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
