/*
 * Robolectric tests drive the app's going-live flow against a local backend that is started fresh
 * for each test. Most tests open the anchor's live screen through the main menu's centre button,
 * then press through start, end, cover, password, beauty and tools screens. They check both the
 * views and the backend's `State`. `setUp` starts the backend, signs one anchor in and runs the
 * splash step before any activity is built. `tearDown` clears `LiveStreams` and stops the backend.
 * `openLiveScreen` must run before `startLive`, which returns only once the room's stream is live.
 * One test checks the server's rules directly through signed HTTP posts.
 */
package com.calrovel.live.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.activity.IdentityAuthPerActivity;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.LiverLiveActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.fragment.LiverLiveFragment;
import com.calrovel.live.room.fragment.LiverWatchFragment;
import com.calrovel.live.room.viewmodel.RoomServiceExt;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.ShotRoomDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.beautyui.IndicatorSeekBar;
import com.quararen.beautyui.page.BeautySettingDialog;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ImRelay;
import com.tencent.rtmp.LiveStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;
import server.ImPush;
import server.State;

/** Going live as an anchor: the centre button, the pre-live screen, the push, the end of the live. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    /**
     * The Robolectric application, whose shadow tells which activity the app asked to start next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in `setUp` and stopped in `tearDown`. Assertions read its `state` and its `served`
     * list directly.
     */
    private Backend backend;
    /**
     * The signed-in user who goes live. Its uid is the key of its room in `backend.state.rooms`
     * and of its fans group.
     */
    private State.User anchor;

    @Before
    public void setUp() throws Exception {
        // the room's animations run without end: frames come only as the clock moves (Backends.waitFor)
        ShadowChoreographer.setPaused(true);
        // The backend is started first because `signIn` and `splashStart` both take it.
        backend = Backends.startAndPointApp();
        anchor = Backends.signIn(backend, "13600000001", "小王");
        // Runs between `signIn` and `splashStart`, so the steps after sign-in see the anchor's
        // login in the user info model.
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        Backends.splashStart(backend);
        // The home tab's refresh video (a raw resource) plays as on a phone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws InterruptedException {
        // `LiveStreams` is reached only through static calls, so streams pushed in one test are
        // cleared here before the backend stops.
        LiveStreams.clear();
        Backends.stop(backend);
    }

    /**
     * No test-side auth status is set here (`openLiveScreen` sets `authstatus` 1). The centre
     * button starts the identity auth screen, and the room request `live/avroom` is never served.
     */
    @Test
    public void withoutIdentityAuthTheCentreButtonOpensIdentityAuth() throws Exception {
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        menu.findViewById(R.id.img_live).performClick();

        // Waits because the start follows an asynchronous request. `nextStarted` only peeks, so
        // the intent is still queued when the assertion reads it.
        Backends.waitFor(() -> nextStarted() != null);
        assertEquals(IdentityAuthPerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(backend.served.contains("live/avroom"));
    }

    /**
     * Checks the room's title, its live stream and the anchor in the chat group after start. It
     * then checks that the fans group's pollen timer drops a second pollen, and that an outside
     * player can play the room's FLV URL.
     */
    @Test
    public void anchorGoesLiveWithATitleAndAnotherUserPlaysTheStream() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        // The pre-live announcement dialog must be showing before the `btnPushSD` press and the
        // start.
        Backends.waitFor(() -> "开播请遵守平台直播规范，文明直播".equals(latestDialogText(R.id.tvAnnounce)));
        watch.getView().findViewById(R.id.btnPushSD).performClick();
        startLive(live, "周末唱歌");

        // Read without the lock: `startLive` has already waited for the push, so the room exists.
        State.Room room = backend.state.rooms.get(anchor.uid);
        assertTrue(room.live);
        assertEquals("周末唱歌", room.title);
        assertTrue(LiveStreams.isLive(room.stream));
        assertTrue(ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(anchor.uid)));
        // The room's pollen timer: the room info starts it (a pollen drops), its answer sets the next run.
        Backends.waitFor(() -> backend.state.fansGroup(anchor.uid).pollen == 1);
        // Under the state lock because the backend's threads also update the fans group.
        // Subtracting 300000 ms moves the last drop five minutes back, so the next timer run finds
        // its interval passed.
        synchronized (backend.state) {
            backend.state.fansGroup(anchor.uid).lastPollenDrop -= 300_000; // five minutes on
        }
        // At most 60 steps of 10 s of looper time (600 s in all). Each step has a short real sleep
        // so the backend's thread can answer the timer's request. The loop stops as soon as the
        // pollen count leaves 1.
        for (int step = 0; step < 60 && backend.state.fansGroup(anchor.uid).pollen == 1; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        assertEquals(2, backend.state.fansGroup(anchor.uid).pollen);

        // Another user's player on the room's play URL, as the viewer's screen plays a listed room (its FLV URL).
        List<Integer> events = new ArrayList<>();
        // A second player outside the app's screens, playing as another user's viewer screen
        // would.
        LifcycleTXLivePlayer player = new LifcycleTXLivePlayer(app);
        player.addController(new IPullPlayController() {
            @Override
            public void onPlayerBound(ILivePlayer p) {
            }

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                events.add(event);
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        // The play URL is origin + "/live/" + stream + ".flv". For example, a stream named s1
        // gives origin/live/s1.flv.
        player.startPlay(backend.origin() + "/live/" + room.stream + ".flv");
        // `events` records every play event code the controller receives, and the test ends once
        // code 2004 is among them.
        Backends.waitFor(() -> events.contains(2004));
    }

    /**
     * Follows the cover path: chooser dialog, album pick, crop, upload, then the start with that
     * cover. It ends by fetching the room's cover URL and comparing its bytes with the picture
     * written.
     */
    @Test
    public void aCoverFromTheAlbumIsCroppedAndShown() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        watch.getView().findViewById(R.id.addPic).performClick();
        // The latest dialog is the picture-source chooser that the `addPic` press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();

        // Each `getNextStartedActivityForResult` call removes the intent it returns, so the later
        // call returns the crop request started after this pick's result.
        Intent pick = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI comes back as the album's choice, and the screen answers by starting the
        // crop.
        shadowOf(live).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // 800 is the crop output width the screen asks for.
        assertEquals(800, crop.getIntExtra("outputX", 0));
        // The crop screen writes the picture where it was asked to.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's output URI has a file path that is used directly. Its parent folders may not
        // exist yet, hence `mkdirs`.
        File picture = new File(output.getPath());
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 JPEG is enough for the cover view to decode it and for the upload to carry
            // real bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, so the screen can only find the picture in the output file it
        // asked for.
        shadowOf(live).receiveResult(crop, Activity.RESULT_OK, null);

        ImageView cover = watch.getView().findViewById(R.id.addPic);
        Backends.waitFor(() -> cover.getDrawable() != null);

        // The cropped picture is uploaded, and the live starts with it as its cover.
        Backends.waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(watch, "avatar")).startsWith(backend.origin() + "/static/upload"));
        startLive(live, "新封面");
        // The room's stored cover URL is fetched over HTTP. Its bytes must equal the file written
        // above, byte for byte.
        Request image = new Request.Builder().url(backend.state.rooms.get(anchor.uid).cover).build();
        try (Response response = new OkHttpClient().newCall(image).execute()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), response.body().bytes());
        }
    }

    @Test
    public void anEmptyTitleIsSentAsTheCodeSendsIt() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        startLive(live, "");

        // The empty title reaches the room as "", and the room still goes live.
        assertEquals("", backend.state.rooms.get(anchor.uid).title);
        assertTrue(backend.state.rooms.get(anchor.uid).live);
    }

    /**
     * Sets a known live time and a known gift, ends the live through the confirm dialog, then
     * checks the end screen's name, duration and coins, along with the backend's room, stream and
     * chat group.
     */
    @Test
    public void anchorEndsTheLiveAndSeesTheEndScreenWithItsCounts() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        LiverLiveFragment liveFragment = startLive(live, "晚安");
        State.Room room = backend.state.rooms.get(anchor.uid);
        // Set directly to 75 seconds, so the end screen's duration is a known value.
        liveFragment.liveTime = 75;
        State.User viewer;
        synchronized (backend.state) {
            // A new viewer with 60 coins, made under the lock because the backend's threads read
            // the user list.
            viewer = backend.state.newUser("13600000003", "观众");
            viewer.coins = 60;
        }
        // 6 roses (10 coins each): the anchor's share is 30
        assertEquals(200, post("q100/buygrab", new FormBody.Builder().add("uid", viewer.uid).add("auid", anchor.uid)
                .add("grabid", "11").add("num", "6").add("prop", "0").build()));

        // Ending asks first. `tvSure` on the latest dialog confirms it.
        live.findViewById(R.id.ivCloseRoom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();

        // The end screen is found by its tag, and the wait lasts until it is resumed.
        Fragment end = waitForFragment(live.getSupportFragmentManager(), "EndLiveFragment");
        assertEquals("小王", ((TextView) end.getView().findViewById(R.id.str)).getText().toString());
        assertEquals(Utility.formatDuration(75), ((TextView) end.getView().findViewById(R.id.tvLiveTime)).getText().toString());
        // `formatWanYiCount` is given "30", the anchor's share from the gift above.
        assertEquals(Utility.formatWanYiCount("30"), ((TextView) end.getView().findViewById(R.id.strCoins)).getText().toString());
        // `room` is the object read before the end, so the backend must have changed that same
        // object in place.
        assertFalse(room.live);
        assertFalse(LiveStreams.isLive(room.stream));
        assertFalse(ImRelay.getInstance().hasGroup(ImPush.imId(room.chatRoomId)));
        // The end screen's QR code request comes after the screen shows, so it is waited for.
        Backends.waitFor(() -> backend.served.contains("live/getqrcodeimage"));

        end.getView().findViewById(R.id.btnConfirm).performClick();
        // The end screen's confirm finishes the activity.
        assertTrue(live.isFinishing());
    }

    @Test
    public void aPasswordRoomStartsOnlyWithItsSixDigitPassword() throws Exception {
        LiverLiveActivity live = openLiveScreen(true);
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        // First press with no password entered: no start request goes out.
        watch.getView().findViewById(R.id.startLive).performClick();
        // A second press within a second (of the wall clock) counts as a double click.
        Thread.sleep(1000);
        // Runs what the press posted after the real one-second sleep, so the next press counts as
        // a new click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backend.served.contains("live/startlive"));

        ((EditText) watch.getView().findViewById(R.id.editCode)).setText("20241");
        assertFalse(watch.getView().findViewById(R.id.tvConfirm).isEnabled());
        ((EditText) watch.getView().findViewById(R.id.editCode)).setText("202418");
        watch.getView().findViewById(R.id.tvConfirm).performClick();
        // `startLive` presses start again with the title, and the six-digit password confirmed
        // above goes with it.
        startLive(live, "密码房");

        assertEquals("202418", backend.state.rooms.get(anchor.uid).password);
        // ending is asked first: cancelled, the room keeps its password and stays live
        live.findViewById(R.id.ivCloseRoom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // After the cancelled end, the password stays in the static `App.secretPsd`.
        assertEquals("202418", App.secretPsd);
        assertTrue(backend.state.rooms.get(anchor.uid).live);
    }

    @Test
    public void aCutPushShowsTheFailureDialogThenEndsTheLive() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        startLive(live, "断线");

        // Stops the anchor's stream from outside the app, as a cut network would.
        LiveStreams.stop(backend.state.rooms.get(anchor.uid).stream);
        Backends.waitFor(() -> "直播意外结束了！请更换一个稳定的网络环境在尝试开播！".equals(latestDialogText(R.id.tvMsg)));
        // The first `tvSure` answers the failure dialog, and the second answers the dialog that
        // shows after it. The end screen follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();

        waitForFragment(live.getSupportFragmentManager(), "EndLiveFragment");
        assertFalse(backend.state.rooms.get(anchor.uid).live);
    }

    @Test
    public void theBeautyPanelRunsWithoutAnEffectsLicence() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        watch.getView().findViewById(R.id.btn_use_beauty).performClick();
        // The beauty panel is a dialog fragment, so the test waits for it to be resumed in the
        // activity's manager.
        Backends.waitFor(() -> fragment(live.getSupportFragmentManager(), BeautySettingDialog.class) != null);
        BeautySettingDialog beauty = fragment(live.getSupportFragmentManager(), BeautySettingDialog.class);

        Backends.waitFor(() -> beauty.getView().findViewById(R.id.rv_beauty_base) != null);
        RecyclerView tabs = beauty.getView().findViewById(R.id.rv_beauty_options);
        // The options row has five tabs.
        assertEquals(5, tabs.getAdapter().getItemCount());
        RecyclerView items = beauty.getView().findViewById(R.id.rv_beauty_base);
        Backends.waitFor(() -> items.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first base item shows the seek bar for its value.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        IndicatorSeekBar seekBar = beauty.getView().findViewById(R.id.beauty_item_seekbar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Sets 80 on the inner seek bar. The item's label is then read from a freshly looked-up
        // view holder, because the list may rebind its rows.
        seekBar.getSeekBar().setProgress(80);
        Backends.waitFor(() -> items.findViewHolderForAdapterPosition(0) != null);
        TextView value = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_beauty_item_value);
        assertEquals("80", value.getText().toString());
    }

    @Test
    public void anchorToolsTakeAScreenshotAndShareAndTheRewardPageOpens() throws Exception {
        LiverLiveFragment liveFragment = startLive(openLiveScreen(false), "工具");
        // The tools and share dialogs go to the live fragment's child manager, while the
        // screenshot and reward dialogs go to its parent manager.
        FragmentManager room = liveFragment.getChildFragmentManager();
        liveFragment.getView().findViewById(R.id.btnTool).performClick();
        Backends.waitFor(() -> fragment(room, AnchorToolsDialog.class) != null);
        AnchorToolsDialog tools = fragment(room, AnchorToolsDialog.class);

        tools.getView().findViewById(R.id.btnLlScreenshots).performClick();
        Backends.waitFor(() -> fragment(liveFragment.getParentFragmentManager(), ShotRoomDialog.class) != null);
        // Mirror and camera are pressed between the screenshot and share steps, and no assertion
        // follows them.
        tools.getView().findViewById(R.id.btnLlMirror).performClick();
        tools.getView().findViewById(R.id.btnLlCamera).performClick();
        tools.getView().findViewById(R.id.btnLlShare).performClick();
        Backends.waitFor(() -> fragment(room, ShareFragmentDialog.class) != null);
        // Link mic closes the tools dialog.
        tools.getView().findViewById(R.id.btnLlLinkMic).performClick();
        Backends.waitFor(() -> fragment(room, AnchorToolsDialog.class) == null);

        liveFragment.getView().findViewById(R.id.btnAnchorReward).performClick();
        Backends.waitFor(() -> fragment(liveFragment.getParentFragmentManager(), WebBottomFragmentDialog.class) != null);
        WebView page = fragment(liveFragment.getParentFragmentManager(), WebBottomFragmentDialog.class).mWebView;
        // The reward page loads the anchor task list URL with "?app=7" appended.
        assertEquals(WebUrlConfig.INSTANCE.getAnchorTaskList() + "?app=7", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aStartRefusedByTheServerIsShownAndClosesTheScreen() throws Exception {
        LiverLiveActivity live = openLiveScreen(false);
        synchronized (backend.state) {
            // The token is changed on the server, so the app's next signed request fails the login
            // check.
            anchor.token = "signed-in-elsewhere";
        }
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        watch.getView().findViewById(R.id.startLive).performClick();

        // A one-element array, so the wait's lambda can keep the dialog it found.
        android.app.Dialog[] refused = new android.app.Dialog[1];
        Backends.waitFor(() -> (refused[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> findText(d.getWindow().getDecorView(), "登录信息已失效，请重新登录") != null)
                .findFirst().orElse(null)) != null);
        assertFalse(backend.state.rooms.get(anchor.uid).live);
        // Confirming the refusal closes the live screen.
        findText(refused[0].getWindow().getDecorView(), "确认").performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * The server's rules are called directly with the app's signing, and each refusal is pinned to
     * its answer code.
     */
    @Test
    public void theServerKeepsItsGoingLiveRules() throws Exception {
        // Without `authstatus` set, `avroom` answers 1010. With `authstatus` 2 it answers 200.
        assertEquals(1010, post("live/avroom", body("uid", anchor.uid)));
        synchronized (backend.state) {
            backend.state.profile(anchor.uid).authstatus = 2;
        }
        assertEquals(200, post("live/avroom", body("uid", anchor.uid)));
        // A password with letters answers 1012.
        assertEquals(1012, post("live/startlive", body("uid", anchor.uid, "avRoomId", anchor.uid, "room_password", "12ab56")));
        // Ending a live that never started answers 1013.
        assertEquals(1013, post("live/endlive", body("uid", anchor.uid)));
        State.User other;
        synchronized (backend.state) {
            other = backend.state.newUser("13600000002", "别人");
            backend.state.newRoom(other, "");
        }
        // Starting in another user's room answers 1011.
        assertEquals(1011, post("live/startlive", body("uid", anchor.uid, "avRoomId", other.uid)));

        // A body changed after signing is refused.
        HashMap<String, String> signed = body("uid", anchor.uid);
        // Called for its effect on the map: afterwards the map holds its signing fields. Changing
        // `uid` then posting it as JSON gives a body whose signature no longer matches, answered
        // 1001.
        RoomServiceExt.Companion.getRequestBody(signed);
        signed.put("uid", other.uid);
        assertEquals(1001, post("live/avroom", RequestBody.create(new Gson().toJson(signed), RoomServiceExt.Companion.getMediaType())));
    }

    /** The main screen's centre button up to the anchor's live screen: auth info, the room type, the anchor's room. */
    private LiverLiveActivity openLiveScreen(boolean passwordRoom) throws Exception {
        synchronized (backend.state) {
            backend.state.profile(anchor.uid).authstatus = 1;
        }
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        menu.findViewById(R.id.img_live).performClick();
        Backends.waitFor(() -> fragment(menu.getSupportFragmentManager(), SecretFragmentDialog.class) != null);
        SecretFragmentDialog secret = fragment(menu.getSupportFragmentManager(), SecretFragmentDialog.class);
        secret.getView().findViewById(passwordRoom ? R.id.btnSecretLive : R.id.btnNormalLive).performClick();
        Backends.waitFor(() -> nextStarted() != null);
        // `getNextStartedActivity` removes the intent, so a later `nextStarted` doesn't see it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiverLiveActivity.class.getName(), intent.getComponent().getClassName());
        LiverLiveActivity live = Robolectric.buildActivity(LiverLiveActivity.class, intent).setup().get();
        Backends.waitFor(() -> fragment(live.getSupportFragmentManager(), LiverWatchFragment.class) != null);
        return live;
    }

    /** Types the title and presses start; returns once the live page shows and the push runs. */
    private LiverLiveFragment startLive(LiverLiveActivity live, String title) throws Exception {
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        ((EditText) watch.getView().findViewById(R.id.liveTitle)).setText(title);
        watch.getView().findViewById(R.id.startLive).performClick();
        // Waits on the backend's stream rather than on the UI. Once the stream is live, the live
        // fragment must already be resumed.
        Backends.waitFor(() -> LiveStreams.isLive(backend.state.rooms.get(anchor.uid).stream));
        LiverLiveFragment liveFragment = fragment(live.getSupportFragmentManager(), LiverLiveFragment.class);
        assertNotNull(liveFragment);
        return liveFragment;
    }

    /**
     * Arguments are key, value, key, value. `body("uid", "1")` gives {uid=1}, and an odd count
     * throws `ArrayIndexOutOfBoundsException`.
     */
    private static HashMap<String, String> body(String... pairs) {
        HashMap<String, String> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        return body;
    }

    /** The code the server answers a body signed as the app signs it. */
    private int post(String path, HashMap<String, String> body) throws Exception {
        // Signing is left to the app's own `getRequestBody`, so these posts carry exactly the
        // app's signature.
        return post(path, RoomServiceExt.Companion.getRequestBody(body));
    }

    private int post(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(backend.origin() + "/" + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the JSON answer's "code" field is read.
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("code").getAsInt();
        }
    }

    private Intent nextStarted() {
        // Only peeks, so the intent stays queued for a later get.
        return shadowOf(app).peekNextStartedActivity();
    }

    private static String latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has shown yet or it has no view with this id.
        TextView text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The text view showing this text in the view tree, or null. */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first, in child order; the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return (T) fragment;
            }
        }
        return null;
    }

    private static Fragment waitForFragment(FragmentManager manager, String tag) throws InterruptedException {
        // Both here and on return the fragment is looked up by tag again, since the manager can
        // replace it between checks.
        Backends.waitFor(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).isResumed());
        return manager.findFragmentByTag(tag);
    }
}
