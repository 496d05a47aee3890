/*
 * Drives the start screen against a local test backend and checks the update dialog it shows. With
 * a forced update the dialog survives the back key, hides cancel, shows progress once update is
 * tapped and stays open while the install intent for the downloaded file starts. With an optional
 * update, cancel closes it. An archive signed with another key starts no install and leaves no
 * file. Each test sets the backend's version state before building StartActivity, whose setup
 * alone brings the dialog up. The installed app's signature is set in setUp, and
 * ApkSignatureShadow supplies the downloaded archive's signers, so the two can be compared under
 * Robolectric.
 */
package com.calrovel.live.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;

import androidx.fragment.app.DialogFragment;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Backend;
import server.WebApi;

/**
 * The version check as the app runs it on its first screen for a new user: forced and optional
 * updates, the download from the server and the signature check before the install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkSignatureShadow.class)
public class UpdateTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backends.startAndPointApp();
        app = RuntimeEnvironment.getApplication();
        // The installed app is signed with the publisher's key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(WebApi.publisherCertificate())};
        // 11400 is the version code the server reports; the refused-download test looks for a file
        // name that starts with it.
        backend.state.versionCode = "11400";
    }

    @After
    public void tearDown() throws InterruptedException {
        Backends.stop(backend);
    }

    private DialogFragment updateDialog(StartActivity activity) throws InterruptedException {
        // The dialog is added some time after setup, so this polls for the fragment by its tag
        // instead of reading it once.
        Backends.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
    }

    @Test
    public void forcedUpdateBlocksTheMainScreenUntilTheDownloadedApkIsInstalled() throws Exception {
        backend.state.versionType = "1";
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        DialogFragment dialog = updateDialog(activity);
        // Back is pressed and the main looper idled so any dismiss would have run; the dialog must
        // still be showing.
        dialog.requireDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dialog.requireDialog().isShowing());
        assertFalse(dialog.requireDialog().findViewById(R.id.btnCancel).isShown());
        assertFalse(dialog.requireDialog().findViewById(R.id.pbUpdateProgress).isShown());

        // Tapping update shows the progress bar at once, before the download has finished.
        dialog.requireDialog().findViewById(R.id.btnUpdate1).performClick();
        assertTrue(dialog.requireDialog().findViewById(R.id.pbUpdateProgress).isShown());
        // The download completes off the test thread, so this waits until an activity start is
        // queued; it must be a view of an APK whose URI uses the app's file provider authority.
        Backends.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The dialog is still up after the install starts, so the main screen stays blocked.
        assertTrue(dialog.requireDialog().isShowing());
    }

    @Test
    public void optionalUpdateCanBeDismissed() throws Exception {
        backend.state.versionType = "2";
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        DialogFragment dialog = updateDialog(activity);
        android.widget.Button cancel = dialog.requireDialog().findViewById(R.id.btnCancel);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        // Idling runs the fragment removal, after which no fragment with the dialog's tag is left.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"));
    }

    @Test
    public void updateFileSignedWithAnotherKeyIsRefused() throws Exception {
        backend.state.versionType = "1";
        // Points the update at another archive the backend serves, whose signature must not match
        // the publisher certificate set in setUp.
        backend.state.versionUrl = "/static/app-mirror.apk";
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        DialogFragment dialog = updateDialog(activity);
        dialog.requireDialog().findViewById(R.id.btnUpdate1).performClick();
        // Waits until the backend has served that file and the update button is visible again, the
        // point at which the refused download has been handled.
        Backends.waitUntil(() -> backend.served.contains("static/app-mirror.apk")
                && dialog.requireDialog().findViewById(R.id.btnUpdate1).getVisibility() == android.view.View.VISIBLE);
        // No install is started, and no file named after the version code is left in the update
        // folder.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new java.io.File(new com.galmeto.update.FileConstans().getPath(app) + "11400update.apk").exists());
    }
}
