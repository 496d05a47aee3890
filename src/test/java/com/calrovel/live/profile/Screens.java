/*
 * Test helpers for the profile screens. They host one fragment in a bare activity, run the app's
 * splash until the app points at the test backend, click a view found by its text, and start the
 * activity the app last asked to open. `host` hands its fragment to `Host` through the static
 * `Host.next`, and `Host.onCreate` reads it while `setup()` runs, so each call must set it just
 * before building. `opened` and `startApp` both consume Robolectric's queue of started intents.
 * Each intent is taken once and in the order it was started.
 */
package com.calrovel.live.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test support for the profile screens: a tab's fragment on its own, and the screens it opens. */
final class Screens {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Screens() {
    }

    /** Holds one fragment, as the main screen's tab does. */
    public static class Host extends AppCompatActivity {
        /**
         * This is the hand-off from `host` to `onCreate`. It is shared by every `Host`, so only
         * its value at the moment `onCreate` runs counts.
         */
        static Fragment next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before `super.onCreate` so the window and the fragment's views are
            // inflated with the app's theme rather than the default one.
            setTheme(com.calrovel.live.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame needs an id so the fragment transaction can name it as the container. This
            // framework id serves only as a unique id here.
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // `commitNow` puts the fragment's view in place before `setup()` returns, so tests can
            // find its views on the activity at once.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, next).commitNow();
        }
    }

    /**
     * The app's start up to its host config, as each start does before the screens reach the
     * backend; the splash is then closed.
     */
    static void startApp(server.Backend backend) throws InterruptedException {
        // `setup()` drives the splash to resumed, which is when it asks the backend for its
        // config.
        ActivityController<com.calrovel.live.outroom.start.StartActivity> start =
                Robolectric.buildActivity(com.calrovel.live.outroom.start.StartActivity.class).setup();
        // The wait ends once the app's `HOST_URL` has become this backend's origin.
        com.calrovel.live.Backends.waitUntil(() -> backend.origin().equals(com.galmeto.base.env.EnvironmentConfig.HOST_URL));
        // The splash is taken down in lifecycle order so it does not stay resumed under the
        // screens opened later.
        start.pause().stop().destroy();
        // Drains every intent the splash started, so a later `opened` cannot mistake one of them
        // for the screen under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the splash asked for is not followed here
        }
    }

    /**
     * The fragment must be stored before `buildActivity`, because `setup()` runs `onCreate` at
     * once and reads `Host.next` there.
     */
    static ActivityController<Host> host(Fragment fragment) {
        Host.next = fragment;
        return Robolectric.buildActivity(Host.class).setup();
    }

    /** Clicks the view under root that shows this text. */
    static void click(android.view.View root, String text) {
        // The search is depth-first and pre-order, so the first view in child order that shows the
        // text is clicked.
        android.view.View view = find(root, text);
        // The assertion message names the text, so a missing button fails with that message
        // instead of a NullPointerException on click.
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    /**
     * Finds a `TextView` whose text matches by characters. `contentEquals` also matches styled
     * text that is not a `String`. Returns null when no view under this one shows the text.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the app asked to start last, started. */
    static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // Intents are taken in the order they were started, and each one taken is gone from the
        // queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Earlier intents of other classes are skipped and lost. For example, with the queue
        // holding A then B and `type` B, A is dropped and B is started. If the queue empties
        // before a match, the assertion fails.
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " was started", intent);
        }
        // The activity is built with the recorded intent so it sees the extras the app put in.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
