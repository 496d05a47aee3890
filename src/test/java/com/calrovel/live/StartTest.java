/*
 * Starts the backend replacement before each test and stops it after. The test checks that App is
 * the running application, builds the launcher screen, and waits until the boot request has been
 * served and the countdown view is visible. It then requires the host config to be the first
 * request served and EnvironmentConfig.HOST_URL to hold the backend's origin.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrovel.live.application.App;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.env.EnvironmentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/** The program's start: App from the manifest, the launcher screen, the host config and boot requests. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backends.startAndPointApp();
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    @Test
    public void splashFetchesHostConfigThenBootImageAndStartsTheCountdown() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();

        // Both must hold at once; the wait fails after ten seconds if the countdown never shows.
        Backends.waitUntil(() -> backend.served.contains("q100/qidong")
                && activity.findViewById(R.id.cdv_time).getVisibility() == View.VISIBLE);
        assertEquals("hostconfig", backend.served.get(0));
        assertEquals(backend.origin(), EnvironmentConfig.HOST_URL);
    }
}
