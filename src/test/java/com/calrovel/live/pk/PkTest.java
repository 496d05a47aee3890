/*
 * Robolectric tests for anchor PK and link mic. Anchor A runs in the app; anchor B, a third anchor
 * D and viewer C act only through HTTP posts to the local backend and IM sessions on the relay.
 * `setUp` signs A in, then under the state lock makes B's room live with an open group and a
 * pushed stream and gives C 1000 coins. IM clients for B and C are opened before any test runs,
 * and they record every message as JSON. Tests move a PK by posting another party's answer, wait
 * with `heard` for the pushed message that step produces, and assert on A's fragments and the
 * backend state. `tearDown` clears `LiveStreams` and stops the backend.
 */
package com.calrovel.live.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.LiverLiveActivity;
import com.calrovel.live.outroom.viewmodel.TabViewModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.galmeto.base.bean.live.LiveModel;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.calrovel.live.room.fragment.LinkMicFragment;
import com.calrovel.live.room.fragment.LiverLiveFragment;
import com.calrovel.live.room.fragment.LiverWatchFragment;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.room.pk.PKCountDownlFragment;
import com.calrovel.live.room.pk.PKLinkFragment;
import com.calrovel.live.room.pk.PKListAdapter;
import com.calrovel.live.room.pk.PKListFragment;
import com.galmeto.base.bean.pk.PKListBean;
import com.calrovel.live.room.pk.PKSelectListDialog;
import com.calrovel.live.utils.Md5;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.ImSession;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;
import server.HomeApi;
import server.ImPush;
import server.State;

/**
 * PK between anchors and link mic: anchor A in the app; the other anchor B and the viewer are
 * played through the backend's replacement and the IM relay as their clients would.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    /**
     * Robolectric application, read for the next started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh per test. Its `state` is shared with the backend's threads, so writes to it here
     * happen under `synchronized (backend.state)`.
     */
    private Backend backend;
    private State.User anchor;
    private State.User other;
    /**
     * The viewer that sends gifts, asks for link mic and pushes its own stream.
     */
    private State.User viewer;
    /** What B's IM client received: C2C texts and room messages, as JSON. */
    private final List<JsonObject> otherHears = new CopyOnWriteArrayList<>();
    /**
     * Everything the viewer's IM client received, as JSON. It is a copy-on-write list because the
     * listener adds from the relay while tests read.
     */
    private final List<JsonObject> viewerHears = new CopyOnWriteArrayList<>();
    /**
     * The viewer's session, kept so a test can join A's group and send there as the viewer.
     */
    private ImSession viewerApp;

    @Before
    public void setUp() throws Exception {
        // The live page runs endless animations: frames come only as the clock moves (Backends.waitFor).
        ShadowChoreographer.setPaused(true);
        backend = Backends.startAndPointApp();
        anchor = Backends.signIn(backend, "13610000001", "主播甲");
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        Backends.splashStart(backend);
        // The home tab's refresh video (a raw resource) plays as on a phone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Under the lock because the backend's threads also read and write `state`.
        synchronized (backend.state) {
            other = backend.state.newUser("13610000002", "主播乙");
            State.Room room = backend.state.newRoom(other, "乙的直播间");
            // B's room is live, its group is open and its stream is pushed, so B counts as on air.
            room.live = true;
            ImPush.openRoom(room.chatRoomId, other.uid);
            LiveStreams.push(room.stream);
            viewer = backend.state.newUser("13610000003", "观众丙");
            // 1000 coins, so the viewer can pay for the gifts the tests send.
            viewer.coins = 1000;
        }
        // The clients log in after the users exist, so their IM ids are known.
        client(other, otherHears);
        viewerApp = client(viewer, viewerHears);
    }

    @After
    public void tearDown() throws InterruptedException {
        LiveStreams.clear();
        Backends.stop(backend);
    }

    /**
     * Runs one whole PK: A invites B from the list, B accepts, a viewer's gift to A moves A's
     * score, the round ends with A as winner, then the PK ends in both rooms.
     */
    @Test
    public void anchorInvitesFromTheListTheOtherAgreesAGiftMovesTheScoreAndThePkEndsWithAResult() throws Exception {
        synchronized (backend.state) {
            // A PK of 4 s and a punish stage of 2 s keep the whole round inside the test's waits.
            backend.state.pkSeconds = 4;
            backend.state.pkPunishSeconds = 2;
        }
        LiverLiveActivity live = openLiveScreen();
        LiverLiveFragment room = fragment(live.getSupportFragmentManager(), LiverLiveFragment.class);
        PKLinkFragment link = invite(room);
        assertEquals("主播乙", ((TextView) link.getView().findViewById(R.id.tvPkOtherName)).getText().toString());

        // The last 90003 message B heard. Its pk_id is what B answers with status 1.
        JsonObject invitation = heard(otherHears, 90003);
        assertEquals(200, post("v1/q170/responsePK", "uid", other.uid,
                "pk_id", invitation.getAsJsonObject("msg").get("pk_id").getAsString(), "status", "1", "old_pk_id", "0"));

        // The inviter confirms the mix; both rooms get the start, A's room counts down and plays B beside A.
        heard(otherHears, 90006);
        // The control fragment has to show and the link fragment has to be gone, both in the live
        // fragment's parent manager.
        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), PKControlFragment.class) != null
                && fragment(room.getParentFragmentManager(), PKLinkFragment.class) == null);
        assertNotNull(fragment(room.getParentFragmentManager(), PKCountDownlFragment.class));
        assertEquals(other.uid, backend.state.rooms.get(anchor.uid).pkUid);
        PKControlFragment control = fragment(room.getParentFragmentManager(), PKControlFragment.class);

        // A viewer's gift to A moves A's side.
        assertEquals(200, post("q100/buygrab", "uid", viewer.uid, "auid", anchor.uid, "grabid", "11", "num", "1", "prop", "0"));
        TextView home = control.getView().findViewById(R.id.tvHomeSupportNum);
        // Waits until the label is neither empty nor "0".
        Backends.waitFor(() -> !"".equals(home.getText().toString()) && !"0".equals(home.getText().toString()));
        // The expected value is the coins of the last gift the backend recorded, so the test
        // doesn't depend on the gift's price.
        long given = backend.state.gifts.get(backend.state.gifts.size() - 1).coins;
        assertEquals(String.valueOf(given), home.getText().toString());
        assertEquals("0", ((TextView) control.getView().findViewById(R.id.tvOtherSupportNum)).getText().toString());
        TextView clock = control.getView().findViewById(R.id.tvPKTime);
        // The PK clock must be showing before the round can end.
        Backends.waitFor(() -> clock.getText().length() > 0);

        // The round ends on time: A won, then the PK ends in both rooms.
        JsonObject punish = heard(otherHears, 90008);
        // `winUid` arrives as a number, so A's uid string is parsed to compare.
        assertEquals(Integer.parseInt(anchor.uid), punish.getAsJsonObject("msg").getAsJsonObject("result").get("winUid").getAsInt());
        // The control may already be detached when the wait checks, so a null view also ends the
        // wait.
        Backends.waitFor(() -> control.getView() == null
                || control.getView().findViewById(R.id.homeResultWebp).getVisibility() == View.VISIBLE);
        heard(otherHears, 90009);
        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), PKControlFragment.class) == null);
        // `pkUid` returns to "0" once the PK has ended.
        assertEquals("0", backend.state.rooms.get(anchor.uid).pkUid);
    }

    @Test
    public void aRefusedInviteShowsTheRefusal() throws Exception {
        LiverLiveActivity live = openLiveScreen();
        LiverLiveFragment room = fragment(live.getSupportFragmentManager(), LiverLiveFragment.class);
        invite(room);
        JsonObject invitation = heard(otherHears, 90003);
        assertEquals(200, post("v1/q170/responsePK", "uid", other.uid,
                "pk_id", invitation.getAsJsonObject("msg").get("pk_id").getAsString(), "status", "2", "old_pk_id", "0"));

        // Waits for a showing dialog that has a `tvMsg` view, so the refusal's text can be read.
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
        assertEquals("主播乙拒绝了你的PK邀请",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), PKLinkFragment.class) == null);
        // The refused invite leaves A's room with no PK partner.
        assertEquals("0", backend.state.rooms.get(anchor.uid).pkUid);
    }

    @Test
    public void aViewerAsksForLinkMicAndTheAnchorAccepts() throws Exception {
        LiverLiveActivity live = openLiveScreen();
        LiverLiveFragment room = fragment(live.getSupportFragmentManager(), LiverLiveFragment.class);
        // The viewer enters A's room through an unsigned post with an empty secret.
        assertEquals(200, post("live/enterroom", "uid", viewer.uid, "rid", anchor.uid, "secret", ""));
        // The viewer's app joins the room's group and says it came in: the anchor's member list is fetched again.
        viewerApp.applyJoinGroup(ImPush.imId(backend.state.rooms.get(anchor.uid).chatRoomId), null);
        TIMTextElem line = new TIMTextElem();
        line.setText("{\"userAction\":261,\"userId\":" + viewer.uid + ",\"nickName\":\"观众丙\",\"normal_Msg\":\"进入了直播间\"}");
        TIMMessage entered = new TIMMessage();
        entered.addElement(line);
        viewerApp.getConversation(TIMConversationType.Group, ImPush.imId(backend.state.rooms.get(anchor.uid).chatRoomId)).sendMessage(entered, null);
        // Turns true once the member list fetched again contains the viewer.
        Backends.waitFor(() -> room.isUserInRoom(viewer.uid));

        assertEquals(200, post("v1/q1130/sendLMRequest", "uid", viewer.uid, "auid", anchor.uid));
        // The request shows a `CommonTipDialog` in the parent manager. Its "确定" text is pressed to
        // accept.
        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), CommonTipDialog.class) != null);
        CommonTipDialog ask = fragment(room.getParentFragmentManager(), CommonTipDialog.class);
        assertNotNull(findText(ask.getView(), "观众丙向您发起了连麦请求"));
        findText(ask.getView(), "确定").performClick();

        // The viewer's client is told, pushes from the address it is given and asks for the mix.
        heard(viewerHears, 91002);
        // Signed as the viewer's app signs: uid and token, plus `_sign`. `data.pushUrl` is where
        // the viewer then pushes.
        JsonObject push = postJson("slive/mypushurl", viewer);
        LiveStreams.push(push.getAsJsonObject("data").get("pushUrl").getAsString());
        assertEquals(200, post("v1/q1130/sureToMix", "uid", viewer.uid, "auid", anchor.uid));

        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), LinkMicFragment.class) != null);
        assertTrue(room.isLinkingMic());
        assertEquals(viewer.uid, backend.state.rooms.get(anchor.uid).linkMicUid);
        // Each side plays the other's stream: the viewer is given the anchor's, the anchor's link view plays the viewer's.
        String userPlayUrl = heard(viewerHears, 91004).getAsJsonObject("msg").get("user_playUrl").getAsString();
        assertEquals(backend.state.rooms.get(anchor.uid).stream, LiveStreams.streamName(userPlayUrl));
        LifcycleTXLivePlayer linkView = fragment(room.getParentFragmentManager(), LinkMicFragment.class).getView().findViewById(R.id.linkMicPlayView);
        Backends.waitFor(linkView::isPlaying);
        // Stops the viewer's push, which the link view is playing.
        LiveStreams.stop(push.getAsJsonObject("data").get("pushUrl").getAsString());
        // At most 20 seconds of looper time, one second per step, ending as soon as the link view
        // stops playing.
        for (int second = 0; second < 20 && linkView.isPlaying(); second++) { // the link view's retries run out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(linkView.isPlaying());
    }

    @Test
    public void aViewerEnteringARoomInAPkPlaysBothAnchors() throws Exception {
        State.User third;
        synchronized (backend.state) {
            third = backend.state.newUser("13610000004", "主播丁");
            State.Room room = backend.state.newRoom(third, "丁的直播间");
            room.live = true;
            ImPush.openRoom(room.chatRoomId, third.uid);
            LiveStreams.push(room.stream);
        }
        // D invites B, B agrees, D mixes: B's room is in a PK.
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", third.uid, "ouid", other.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        String pkId = heard(otherHears, 90003).getAsJsonObject("msg").get("pk_id").getAsString();
        assertEquals(200, post("v1/q170/responsePK", "uid", other.uid, "pk_id", pkId, "status", "1", "old_pk_id", "0"));
        // D's mix with status 1 puts B's room into the PK.
        assertEquals(200, post("v1/q170/sureToMix", "uid", third.uid, "pk_id", pkId, "status", "1", "is_pkAgain", "0", "old_pk_id", "0"));

        // The signed-in user enters B's room as the home list enters a room.
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        State.Room room = backend.state.rooms.get(other.uid);
        // A `TabViewModel` built directly runs the same `enterroom` request the home list runs.
        TabViewModel tab = new TabViewModel(app);
        tab.enterroom(room.rid, "");
        Backends.waitFor(() -> tab.getEnterModelLiveData().getValue() != null);
        // `is_pk` 1 marks the room as being in a PK.
        assertEquals(1, tab.getEnterModelLiveData().getValue().data.getIs_pk());
        LiveModel model;
        synchronized (backend.state) {
            // Round-tripped through Gson to get the app's `LiveModel` type from the backend's
            // model, built for A as the viewing user.
            model = new Gson().fromJson(new Gson().toJson(HomeApi.liveModel(backend.state, room, anchor.uid)), LiveModel.class);
        }
        // The room list passed holds just this one room.
        ViewerLiveActivity.startToViewerLive(menu, model, tab.getEnterModelLiveData().getValue().data, new ArrayList<>(Collections.singletonList(model)));
        ViewerLiveActivity viewer = Robolectric.buildActivity(ViewerLiveActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        // Two players side by side: B's stream and D's, and the PK bar over them.
        Backends.waitFor(() -> viewer.getLifcycleplayer() != null && ((ViewGroup) viewer.getLifcycleplayer().getParent()).getChildCount() == 2);
        ViewGroup players = (ViewGroup) viewer.getLifcycleplayer().getParent();
        Backends.waitFor(() -> ((LifcycleTXLivePlayer) players.getChildAt(0)).isPlaying() && ((LifcycleTXLivePlayer) players.getChildAt(1)).isPlaying());
        Backends.waitFor(() -> viewer.viewerLiveFragment.pkControlFragment != null && viewer.viewerLiveFragment.pkControlFragment.isResumed());
        assertEquals("进入直播间", ((TextView) viewer.viewerLiveFragment.pkControlFragment.getView().findViewById(R.id.tvOtherRoom)).getText().toString());

        // Once the PK's progress is in (its clock runs), the other room's label enters D's room, on its own (no list to swipe).
        Backends.waitFor(() -> ((TextView) viewer.findViewById(R.id.tvPKTime)).length() > 0);
        // Opens D's room through the other room's label.
        viewer.viewerLiveFragment.pkControlFragment.getView().findViewById(R.id.tvOtherRoom).performClick();
        Intent[] started = new Intent[1];
        Backends.waitFor(() -> (started[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        // No `roomList` extra, so the other room is opened on its own.
        assertNull(started[0].getParcelableArrayListExtra("roomList"));
        ViewerLiveActivity otherRoom = Robolectric.buildActivity(ViewerLiveActivity.class, started[0]).setup().get();
        // Passes once D's room plays and the backend lists A among D's viewers.
        Backends.waitFor(() -> otherRoom.getLifcycleplayer() != null && otherRoom.getLifcycleplayer().isPlaying()
                && backend.state.rooms.get(third.uid).viewers.contains(anchor.uid));
    }

    @Test
    public void thePkRaceOpensWithFewerThanThreeAnchorsRanked() throws Exception {
        // Early in a race: two anchors ranked, the first with one sender, the second with none.
        backend.on("v1/q170/pkMatchList", request -> backend.ok(List.of(
                Map.of("rank", 1, "uid", anchor.uid, "avatar", "", "nickname", anchor.nickname, "score", "2",
                        "list", List.of(Map.of("uid", viewer.uid, "nickname", viewer.nickname, "avatar", "", "shell", "120"))),
                Map.of("rank", 2, "uid", other.uid, "avatar", "", "nickname", other.nickname, "score", "1", "list", List.of()))));
        LiverLiveActivity live = openLiveScreen();
        PKTopRaceDialog race = new PKTopRaceDialog();
        // The race dialog is shown by hand over A's live screen.
        race.show(live.getSupportFragmentManager());
        // Waits until the second anchor's name is filled, since the answer arrives after the
        // dialog shows.
        Backends.waitFor(() -> race.getView() != null && race.getView().findViewById(R.id.tvAnchorTop2Name) != null
                && "主播乙".contentEquals(((TextView) race.getView().findViewById(R.id.tvAnchorTop2Name)).getText()));
        assertEquals("主播甲", ((TextView) race.getView().findViewById(R.id.tvAnchorTop1Name)).getText().toString());
        assertEquals("观众丙", ((TextView) race.getView().findViewById(R.id.tvTop1Viewer1Name)).getText().toString());
        // A second sender and a third anchor are missing, and their names read empty.
        assertEquals("", ((TextView) race.getView().findViewById(R.id.tvTop1Viewer2Name)).getText().toString());
        assertEquals("", ((TextView) race.getView().findViewById(R.id.tvAnchorTop3Name)).getText().toString());
    }

    /**
     * The PK rules are checked by posts alone: who can be invited, a second invite's effect, who
     * may answer and mix, gifts before the start, and an early end.
     */
    @Test
    public void theServerKeepsThePkRules() throws Exception {
        State.User third;
        synchronized (backend.state) {
            // A's own room is live with its group open; no stream is pushed for it.
            State.Room mine = backend.state.newRoom(anchor, "");
            mine.live = true;
            ImPush.openRoom(mine.chatRoomId, anchor.uid);
            third = backend.state.newUser("13610000004", "主播丁");
            State.Room room = backend.state.newRoom(third, "");
            room.live = true;
            ImPush.openRoom(room.chatRoomId, third.uid);
        }
        // An anchor off air can't be invited; a second invitation needs sure_PK 1 and cancels the first.
        assertEquals(400, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", viewer.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", other.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        int first = heard(otherHears, 90003).getAsJsonObject("msg").get("pk_id").getAsInt();
        // While the first invite is pending, a second one with `sure_PK` 0 answers 401. With
        // `sure_PK` 1 it goes through, and B hears 90007 carrying the first pk_id.
        assertEquals(401, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", third.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", third.uid, "sure_PK", "1", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(first, heard(otherHears, 90007).getAsJsonObject("msg").get("pk_id").getAsInt());
        // B's answer to the cancelled first invite now answers 400.
        assertEquals(400, post("v1/q170/responsePK", "uid", other.uid, "pk_id", String.valueOf(first), "status", "1", "old_pk_id", "0"));
        // Only the invited anchor answers, and the mix needs an agreed PK.
        int second = first + 1;
        // Mixing before D has agreed answers 400, and so does A answering its own invite.
        assertEquals(400, post("v1/q170/sureToMix", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "is_pkAgain", "0", "old_pk_id", "0"));
        assertEquals(400, post("v1/q170/responsePK", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "old_pk_id", "0"));
        assertEquals(200, post("v1/q170/responsePK", "uid", third.uid, "pk_id", String.valueOf(second), "status", "1", "old_pk_id", "0"));
        // A gift before the start doesn't count; a draw gives nobody a PK point; an early end ends it.
        assertEquals(200, post("q100/buygrab", "uid", viewer.uid, "auid", third.uid, "grabid", "11", "num", "1", "prop", "0"));
        assertEquals(200, post("v1/q170/sureToMix", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "is_pkAgain", "0", "old_pk_id", "0"));
        // While A is in the PK, B can't invite A and the viewer can't ask A for link mic; both
        // answer 400.
        assertEquals(400, post("v1/q170/sendPKrequest", "uid", other.uid, "ouid", anchor.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(400, post("v1/q1130/sendLMRequest", "uid", viewer.uid, "auid", anchor.uid));
        JsonObject status = postJson("v1/q170/getPKStatus", "auid", anchor.uid, "stage", "1");
        assertEquals("1", status.getAsJsonObject("data").get("stage").getAsString());
        JsonObject progress = postJson("v1/q170/getPKProgress", "uid", viewer.uid, "auid", third.uid);
        // The viewer's contribution to D reads "0", because the gift came before the start.
        assertEquals("0", progress.getAsJsonObject("data").getAsJsonObject("receive").get("contribution").getAsString());
        // D ends the PK early: `is_pkAgain` 2 with `end_pk_id` set to the running PK.
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", third.uid, "ouid", anchor.uid, "sure_PK", "1", "is_pkAgain", "2", "end_pk_id", String.valueOf(second)));
        assertEquals("0", backend.state.rooms.get(third.uid).pkUid);
        // After the early end, D's `pkUid` is back to "0" and A's stage reads "3".
        assertEquals("3", postJson("v1/q170/getPKStatus", "auid", anchor.uid, "stage", "1").getAsJsonObject("data").get("stage").getAsString());
    }

    /** The PK button up to the invitation on its way: the list of anchors free for a PK, B's start button. */
    private PKLinkFragment invite(LiverLiveFragment room) throws Exception {
        room.getView().findViewById(R.id.btnPK).performClick();
        Backends.waitFor(() -> fragment(room.getChildFragmentManager(), PKSelectListDialog.class) != null);
        PKSelectListDialog select = fragment(room.getChildFragmentManager(), PKSelectListDialog.class);
        Backends.waitFor(() -> fragment(select.getChildFragmentManager(), PKListFragment.class) != null);
        RecyclerView list = fragment(select.getChildFragmentManager(), PKListFragment.class).getView().findViewById(R.id.pkRecycler);
        // Every anchor on air and free is listed; the list is scrolled to B's row.
        Backends.waitFor(() -> {
            List<PKListBean> anchors = ((PKListAdapter) list.getAdapter()).getData();
            anchors.stream().filter(bean -> bean.getUid().equals(other.uid)).findFirst().ifPresent(bean -> list.scrollToPosition(anchors.indexOf(bean)));
            return row(list, "ID:" + other.uid) != null;
        });
        // The start button inside B's row sends the invitation.
        row(list, "ID:" + other.uid).findViewById(R.id.btnStartPk).performClick();
        Backends.waitFor(() -> fragment(room.getParentFragmentManager(), PKLinkFragment.class) != null);
        return fragment(room.getParentFragmentManager(), PKLinkFragment.class);
    }

    /** The centre button up to the anchor's live page with its push running, as GoLiveTest goes. */
    private LiverLiveActivity openLiveScreen() throws Exception {
        synchronized (backend.state) {
            backend.state.profile(anchor.uid).authstatus = 1;
        }
        TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        menu.findViewById(R.id.img_live).performClick();
        Backends.waitFor(() -> fragment(menu.getSupportFragmentManager(), SecretFragmentDialog.class) != null);
        fragment(menu.getSupportFragmentManager(), SecretFragmentDialog.class).getView().findViewById(R.id.btnNormalLive).performClick();
        Backends.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LiverLiveActivity live = Robolectric.buildActivity(LiverLiveActivity.class, intent).setup().get();
        Backends.waitFor(() -> fragment(live.getSupportFragmentManager(), LiverWatchFragment.class) != null);
        LiverWatchFragment watch = fragment(live.getSupportFragmentManager(), LiverWatchFragment.class);
        ((EditText) watch.getView().findViewById(R.id.liveTitle)).setText("PK");
        watch.getView().findViewById(R.id.startLive).performClick();
        // `rooms.get` is null until start has created the room, so it is checked before the
        // stream.
        Backends.waitFor(() -> backend.state.rooms.get(anchor.uid) != null && LiveStreams.isLive(backend.state.rooms.get(anchor.uid).stream)
                && fragment(live.getSupportFragmentManager(), LiverLiveFragment.class) != null);
        return live;
    }

    /** An IM client of the user, in the user's own room group if it has one, recording what it hears. */
    private static ImSession client(State.User user, List<JsonObject> hears) {
        // Each client is its own session on the shared relay, logged in with the user's IM id.
        ImSession session = ImRelay.getInstance().openSession();
        session.login(ImPush.imId(user.uid), null);
        session.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                for (int i = 0; i < message.getElementCount(); i++) {
                    // A text element gives its text, a custom element its bytes read as UTF-8; any
                    // other element is skipped.
                    String json = message.getElement(i) instanceof TIMTextElem ? ((TIMTextElem) message.getElement(i)).getText()
                            : message.getElement(i) instanceof TIMCustomElem
                            ? new String(((TIMCustomElem) message.getElement(i)).getData(), StandardCharsets.UTF_8) : null;
                    if (json != null) {
                        JsonObject object = new Gson().fromJson(json, JsonObject.class);
                        // A room message carries its body as actionParam.
                        hears.add(object.has("actionParam") ? new Gson().fromJson(object.get("actionParam").getAsString(), JsonObject.class) : object);
                    }
                }
            }
            return false;
        });
        return session;
    }

    private static JsonObject heard(List<JsonObject> hears, int userAction) throws InterruptedException {
        // Waits for any message with this `userAction`, then returns the last such message heard,
        // so a repeated action gives the newest one.
        Backends.waitFor(() -> hears.stream().anyMatch(json -> json.get("userAction").getAsInt() == userAction));
        return hears.stream().filter(json -> json.get("userAction").getAsInt() == userAction).reduce((a, b) -> b).get();
    }

    private int post(String path, String... form) throws Exception {
        // An unsigned form post; only the answer's code is returned.
        return postJson(path, form).get("code").getAsInt();
    }

    private JsonObject postJson(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Arguments are key, value in turn, and an odd count throws.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return call(path, body.build());
    }

    /** A JSON call signed as the user's own app signs it. */
    private JsonObject postJson(String path, State.User user) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        // `_sign` is computed over uid and token before it is added, so the signature doesn't
        // cover itself.
        params.put("_sign", Md5.sign(params));
        return call(path, RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8")));
    }

    private JsonObject call(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(backend.origin() + "/" + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole answer is parsed, so callers can read data as well as the code.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list showing this text, once laid out. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Only resumed fragments count; the first match in the manager's order wins.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return (T) fragment;
            }
        }
        return null;
    }
}
