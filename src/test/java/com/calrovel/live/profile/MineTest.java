/*
 * Robolectric tests of the Mine tab against the local backend replacement. Each test signs users
 * in, hosts MineFragment in a Screens.Host activity and clicks its views. It then waits for a
 * toast, a view's text or the backend's state to change. Screens follow one another through the
 * activities they start, which Screens.opened picks up. Reads of backend.state are done inside
 * synchronized blocks on that object, so they do not interleave with code that locks the same
 * object.
 */
package com.calrovel.live.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.outroom.mine.MineFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.renovace2.request.upload.ProgressRequestBody;
import com.quararen.renovace2.request.upload.UploadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import server.State;

/** The Mine tab: the profile, editing it and the avatar, the level page and customer service. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends Backends.WithBackend {

    @Override
    protected void started() throws Exception {
        // Starts the app with this test's backend, so the screens the tests host talk to that
        // backend.
        Screens.startApp(backend);
    }

    /**
     * The Mine screen must already be hosted. Clicking its avatar is expected to start
     * FragmentMgrActivity, the edit-profile screen, whose controller is returned.
     */
    private static ActivityController<FragmentMgrActivity> editFromMine(ActivityController<Screens.Host> mine) {
        mine.get().findViewById(R.id.headImg).performClick();
        return Screens.opened(FragmentMgrActivity.class);
    }

    @Test
    public void nicknameAndPlaceSavedInEditInfoShowOnMine() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        TextView nickname = mine.get().findViewById(R.id.nickname);
        // Waits for Mine to show the loaded nickname before going on, so the edit screen is opened
        // for a profile the backend has already served.
        Backends.waitUntil(() -> "Alice".contentEquals(nickname.getText()));

        FragmentMgrActivity edit = editFromMine(mine).get();
        EditText field = edit.findViewById(R.id.nickname);
        // Waiting for the loaded nickname matters: aSaveBeforeTheProfileHasLoadedChangesNothing
        // shows that a save made before the profile loads is ignored.
        Backends.waitUntil(() -> "Alice".contentEquals(field.getText()));
        field.setText("Alice2");
        edit.findViewById(R.id.layout_location).performClick();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // 广东 广州, the first of each wheel
        assertEquals("广东 广州", ((TextView) edit.findViewById(R.id.tvLocation)).getText().toString());
        // The action_settings menu item is the save.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Backends.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Alice2", me.nickname);
        synchronized (backend.state) {
            // The backend keeps province and city as separate fields, so they join with no space,
            // unlike the "广东 广州" the screen shows.
            assertEquals("广东广州", backend.state.profile(me.uid).province + backend.state.profile(me.uid).city);
        }

        // Pausing and resuming the host is what lets Mine show the new nickname, which arrives
        // asynchronously and is waited for.
        mine.pause().resume();
        Backends.waitUntil(() -> "Alice2".contentEquals(nickname.getText()));
    }

    @Test
    public void takenOrBlankNicknameIsRefused() throws Exception {
        Backends.signIn(backend, "13800000002", "Bob");
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        FragmentMgrActivity edit = editFromMine(mine).get();
        EditText field = edit.findViewById(R.id.nickname);
        Backends.waitUntil(() -> "Alice".contentEquals(field.getText()));

        // Bob signed in first, so his nickname is already taken.
        field.setText("Bob");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Backends.waitUntil(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // A nickname of a single space counts as blank.
        field.setText(" ");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Backends.waitUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused save touched the stored nickname.
        assertEquals("Alice", me.nickname);
    }

    @Test
    public void aSaveBeforeTheProfileHasLoadedChangesNothing() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        // The profile request fails, so the edit screen never loads the profile.
        backend.on("q100/getMultInfo", request -> {
            throw new IllegalStateException("down");
        });
        FragmentMgrActivity edit = editFromMine(Screens.host(new MineFragment())).get();
        ((EditText) edit.findViewById(R.id.nickname)).setText("Alice2");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // Runs every pending main-thread task, so any save would already have reached the backend
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice", me.nickname);
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndShown() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        FragmentMgrActivity edit = editFromMine(mine).get();
        // The backend records served paths in lower case.
        Backends.waitUntil(() -> backend.served.contains("q100/getmultinfo"));

        edit.findViewById(R.id.layout_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
        // The album button starts a pick for a result, which the test answers itself.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small real JPEG, so the picked file can be read as an image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the crop screen writes the cropped picture where it was asked to
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped picture is the picked one, copied to the path the crop intent asked for.
        java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        Backends.waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.state) {
            assertTrue(backend.state.profile(me.uid).avatarImage.length > 0);
            // The uploaded avatar is served from the backend's own origin under /static/avatar.
            assertTrue(me.avatar.startsWith(backend.origin() + "/static/avatar"));
        }
        // The app's cached user info is updated to the new avatar, asynchronously.
        Backends.waitUntil(() -> me.avatar.equals(UserInfoManager.INSTANCE.getUserInfo().getAvatar()));

        // The upload's body written again (a retry or a redirect) goes whole to the new connection.
        int[] completed = {0};
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), picture), new UploadListener() {
            @Override
            public void onProgress(long current, long total, boolean isCompleted) {
                completed[0] += isCompleted ? 1 : 0;
            }
        });
        // The first write stands for the first attempt; the second for a retry or redirect on a
        // fresh buffer.
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        // The second write still carries every byte of the file, so the body's stream is not left
        // consumed by the first.
        assertEquals(picture.length(), again.size());
        // Each full write reports completion once: two writes give 2.
        assertEquals(2, completed[0]);
    }

    @Test
    public void webEntriesOpenTheirPages() throws Exception {
        Backends.signIn(backend, "13800000001", "Alice");
        Screens.Host mine = Screens.host(new MineFragment()).get();
        // Entries and pages pair by index: the entry at index i must open a web page whose URL
        // ends with pages[i].
        int[] entries = {R.id.llProfit, R.id.llInviteFriend, R.id.llOrderVip, R.id.llAnchorLevel, R.id.llRecharge, R.id.llMyReward};
        String[] pages = {"/func/cashIncome", "/share/shareIndex", "/func/vipLevel", "/func/ghLevel", "/func/wxpay", "/reward"};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // Each click starts WebActivity directly, so the next started activity on the
            // application is the one just clicked.
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The page's address travels as a WebTransportModel in the "msgBanner" extra.
            assertTrue(((WebTransportModel) web.getSerializableExtra("msgBanner")).url.endsWith(pages[i]));
        }
    }

    @Test
    public void levelPageShowsTheLevelFromExperience() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        synchronized (backend.state) {
            // With 2300 experience the level page shows LV 3 and 700 still needed, so the next
            // level starts at 3000.
            backend.state.profile(me.uid).exp = 2300;
        }
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        mine.get().findViewById(R.id.llUserLevel).performClick();
        FragmentTransparentActivtiy level = Screens.opened(FragmentTransparentActivtiy.class).get();
        TextView shown = level.findViewById(R.id.tv_mylevel);
        Backends.waitUntil(() -> "LV 3".contentEquals(shown.getText()));
        assertEquals("700", ((TextView) level.findViewById(R.id.tv_mylevel_need)).getText().toString());
    }

    @Test
    public void customerServiceOpensTheSupportChatForTheUser() throws Exception {
        State.User me = Backends.signIn(backend, "13800000001", "Alice");
        ActivityController<Screens.Host> mine = Screens.host(new MineFragment());
        // The customer-service click uses the signed-in user's info, so the test waits until it
        // has loaded.
        Backends.waitUntil(() -> UserInfoManager.INSTANCE.getUserInfo() != null);
        mine.get().findViewById(R.id.llCustomer).performClick();
        // The chat library keeps the last chat it was asked to start, which carries the user's uid
        // and the app key.
        com.sobot.chat.api.model.Information chat = com.sobot.chat.SobotApi.lastChat();
        assertEquals(me.uid, chat.getUid());
        // The app key the app is configured with for support chat.
        assertEquals("local-support", chat.getAppkey());
    }
}
