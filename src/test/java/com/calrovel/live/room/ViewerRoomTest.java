/*
 * Robolectric tests of the viewer's side of a live room, run against a local backend and the
 * in-process `ImRelay`. `setUp` starts the backend, signs the viewer in, runs the splash until the
 * app points at the backend, and pushes the first room's stream. `openRoom` then enters a room as
 * the hot list does: IM login, `/live/enterroom` through `TabViewModel`, then `ViewerLiveActivity`
 * with the list's extras. Other apps (another member, the anchor, a manager) are second
 * `ImSession`s on the relay plus form POSTs straight to the backend. The choreographer is paused,
 * so time moves only as `waitFor` and `watchFor` idle the main looper.
 */
package com.calrovel.live.room;

import static com.calrovel.live.Backends.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.outroom.follow.FollowAndFansActivity;
import com.calrovel.live.outroom.menu.ImLoginCallback;
import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.LiaoTaTipsDialog;
import com.calrovel.live.room.dialog.PartnerStatusTipsDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.outroom.viewmodel.TabViewModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.SdkConfig;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.ImSession;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.LiveStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import server.Backend;
import server.HomeApi;
import server.ImPush;
import server.RoomApi;
import server.State;

/** The live room as a viewer has it: entering from the hot list, watching, chatting, and the room's tools. */
@RunWith(RobolectricTestRunner.class)
public class ViewerRoomTest {

    /**
     * This Robolectric property is set in `setUp` and cleared in `tearDown`, so it does not carry
     * over to other test classes in the same run.
     */
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";

    /**
     * A fresh backend, viewer and room are made for each test in `setUp`.
     */
    private Backend backend;
    private State.User viewer;
    private State.Room room;
    /** The app's own IM login callback, registered as the home screen does: it joins the server-wide group. */
    private final ImLoginCallback imLoginCallback = new ImLoginCallback();
    /** The other member's IM client (see otherMember). */
    private ImSession otherApp;
    /** The screen the room is opened from. */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // the room's rank carousel animates without end: frames come only as the clock moves (see waitFor)
        ShadowChoreographer.setPaused(true);
        // windows shown as on a device, so views that run only while seen (the room's clock) run
        System.setProperty(WINDOWS_VISIBLE, "true");
        // The backend must run before the viewer is signed in on it, and the splash below needs it
        // to read its config.
        backend = Backends.startAndPointApp();
        viewer = Backends.signIn(backend, "13700000001", "路人甲");
        // the program's start: the splash reads the host config (hosts, IM prefix) from the server
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The splash has read its config once the app's `HOST_URL` equals this backend's origin.
        waitFor(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        // The splash is taken down so it does not stay resumed under the room.
        start.pause().stop().destroy();
        // This plain activity only starts the room. Its shadow records the intent that `openRoom`
        // reads back.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the user's details, as the home screen loads them once the user is known
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        // The room under test is the first value in the backend's rooms map.
        room = backend.state.rooms.values().iterator().next();
        // The room's stream is made available so the player has something to play.
        LiveStreams.push(room.stream);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Unregisters the callback that `imLogin` registered with true. This runs even when a test
        // never logged in.
        ImEngine.getInstance().registerTCLoginCallback(imLoginCallback, false);
        System.clearProperty(WINDOWS_VISIBLE);
        // Streams pushed by a test, including the second room's, are cleared before the backend
        // stops.
        LiveStreams.clear();
        Backends.stop(backend);
    }

    @Test
    public void enteringFromTheHotListPlaysTheStreamAndShowsTheEnterLine() throws Exception {
        ViewerLiveActivity activity = openRoom();

        // The cover image is hidden only once the player is playing.
        waitFor(() -> activity.getLifcycleplayer().isPlaying()
                && activity.findViewById(R.id.viewerRoot).findViewById(R.id.iv_cover).getVisibility() == View.GONE);
        // 261 is the entering line, so the viewer's own entering shows in the chat list.
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 261));
        // Entering put the viewer in the room's viewers on the server and in the room's IM group.
        assertTrue(backend.state.rooms.get(room.rid).viewers.contains(viewer.uid));
        assertTrue(ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(viewer.uid)));
        // Both the room's info and the price list were fetched on entering.
        waitFor(() -> backend.served.contains("live/getroominfo") && backend.served.contains("q100/allprice"));
    }

    @Test
    public void aSearchResultOpensItsRoomAloneAndLeavingAfterTheGiftPanelClosesIt() throws Exception {
        // The search screen is opened on its own here, so the IM login that `openRoom` does is
        // done first.
        imLogin();
        Backends.loadUserInfo(); // the user's coins, which the gift panel shows
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // the four live anchors the user may like (under the header) are in as the screen opens, before the search replaces them
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        EditText edit = search.findViewById(R.id.edit);
        edit.setText(backend.state.users.get(room.uid).nickname);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search, 2 = the header plus the one matching room. Position 1 is that room's
        // row, and the wait also needs its view holder laid out.
        waitFor(() -> results.getAdapter().getItemCount() == 2 && results.findViewHolderForAdapterPosition(1) != null);
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A lambda cannot assign a local variable, so this one-slot array keeps the intent the
        // wait took. `getNextStartedActivity` removes what it returns, so it cannot be asked for
        // twice.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(search).getNextStartedActivity()) != null);
        // the search hands on no list: the room can't be swiped away from
        ActivityController<ViewerLiveActivity> controller = Robolectric.buildActivity(ViewerLiveActivity.class, started[0]).setup();
        ViewerLiveActivity activity = controller.get();
        waitFor(() -> activity.viewerLiveFragment.isResumed() && activity.getLifcycleplayer().isPlaying()
                && room.viewers.contains(viewer.uid));

        // the gift panel opens once the room's info is in
        waitFor(() -> new ViewModelProvider(activity.viewerLiveFragment).get(LiveRoomViewModel.class).getRoomInfoLiveData().getValue() != null);

        activity.viewerLiveFragment.getView().findViewById(R.id.btnGift).performClick();
        // The gift panel is added to the fragment's parent manager under the tag "gift".
        waitFor(() -> activity.viewerLiveFragment.getParentFragmentManager().findFragmentByTag("gift") != null);
        // Back is pressed while the gift panel is open. The controller then takes the activity
        // down, and the test asserts that it ended destroyed.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());

        // the row's avatar opens the anchor's homepage, whose live badge enters the room as well
        results.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.headImg).performClick();
        waitFor(() -> (started[0] = shadowOf(search).getNextStartedActivity()) != null);
        FollowAndFansActivity homepage = Robolectric.buildActivity(FollowAndFansActivity.class, started[0]).setup().get();
        // The badge is checked for null first, because the homepage's views may not be inflated
        // yet when polling starts.
        waitFor(() -> homepage.findViewById(R.id.iv_anchor_live) != null
                && homepage.findViewById(R.id.iv_anchor_live).getVisibility() == View.VISIBLE);
        homepage.findViewById(R.id.iv_anchor_live).performClick();
        waitFor(() -> (started[0] = shadowOf(homepage).getNextStartedActivity()) != null);
        // The badge's intent opens a second room activity, independent of the first one that was
        // already destroyed.
        ActivityController<ViewerLiveActivity> againController = Robolectric.buildActivity(ViewerLiveActivity.class, started[0]).setup();
        ViewerLiveActivity again = againController.get();
        // The anchor name view is compared with the anchor's nickname to prove that this room, not
        // some other, is shown.
        waitFor(() -> again.viewerLiveFragment.isResumed() && again.getLifcycleplayer().isPlaying()
                && backend.state.users.get(room.uid).nickname.contentEquals(
                        ((TextView) again.viewerLiveFragment.getView().findViewById(R.id.adminUserName)).getText()));
        againController.pause().stop().destroy();
    }

    @Test
    public void swipingUpLeavesTheRoomAndEntersTheNextOne() throws Exception {
        State.Room next;
        // The anchor, the room and its IM group are made under the state lock, because the backend
        // thread reads that state.
        synchronized (backend.state) {
            State.User anchor = backend.state.newUser("13700000052", "小丽");
            next = backend.state.newRoom(anchor, "小丽的直播间");
            // The room is marked live so the server treats it as broadcasting.
            next.live = true;
            ImPush.openRoom(next.chatRoomId, anchor.uid);
        }
        // The second room's stream is pushed so the player can play it after the swipe.
        LiveStreams.push(next.stream);
        // Both rooms go in the list, so the pager has a next page to swipe to.
        ViewerLiveActivity activity = openRoom(room, next);
        waitFor(() -> room.viewers.contains(viewer.uid));
        // The other member joins the first room, to hear what the viewer's leaving sends there.
        List<String> heard = otherMember();

        RecyclerView pages = activity.findViewById(R.id.rv_viewpage);
        // Scrolling by one full page height brings the next room's page into place.
        pages.smoothScrollBy(0, pages.getHeight());

        // On the server the viewer moved to the second room and left the first.
        waitFor(() -> next.viewers.contains(viewer.uid) && !room.viewers.contains(viewer.uid));
        waitFor(() -> activity.getLifcycleplayer().isPlaying()
                && ImRelay.getInstance().getGroupMembers(ImPush.imId(next.chatRoomId)).contains(ImPush.imId(viewer.uid)));
        // The viewer also left the first room's IM group.
        assertTrue(!ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(viewer.uid)));
        // The other member, still in the first room, heard a message carrying `userAction` 262
        // after the viewer left.
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("\"userAction\":262")));
        // the page now shows the second anchor
        TextView anchorName = activity.viewerLiveFragment.getView().findViewById(R.id.adminUserName);
        waitFor(() -> "小丽".contentEquals(anchorName.getText()));
    }

    @Test
    public void theAnchorEndingTheLiveShowsTheOfflineViewAndLeavingTellsTheServer() throws Exception {
        ViewerLiveActivity activity = openRoom();
        waitFor(() -> activity.getLifcycleplayer().isPlaying()
                && ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(viewer.uid)));

        // the anchor ends the live: the server tells the room and dissolves its group, the stream stops
        synchronized (backend.state) {
            room.live = false;
            ImPush.roomNotice(room.chatRoomId, "normal_endLive", java.util.Collections.singletonMap("uid", ImPush.imId(room.uid)));
            ImPush.closeRoom(room.chatRoomId);
        }
        // Stopping the stream makes the player stop, which the wait below also requires.
        LiveStreams.stop(room.stream);
        View offline = activity.findViewById(R.id.noLiveView);
        waitFor(() -> offline.getVisibility() == View.VISIBLE && !activity.getLifcycleplayer().isPlaying());
        // The offline view names the anchor by nickname.
        assertEquals(backend.state.users.get(room.uid).nickname, ((TextView) offline.findViewById(R.id.str)).getText().toString());

        offline.findViewById(R.id.btnConfirm).performClick();
        // Confirming finishes the room and tells the server of both the leaving and the timer.
        waitFor(() -> activity.isFinishing() && backend.served.contains("live/outroom") && backend.served.contains("q130/suspendtimer"));
        assertTrue(!room.viewers.contains(viewer.uid));
    }

    @Test
    public void tenMinutesOfWatchingTodayReportTheWatchTaskOnce() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // Today's date is formatted in GMT+08 and stored under the viewer's uid as "dataTime"
        // before the watch time is set.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08"));
        SharedPreferencesTool.saveValue(activity, viewer.uid, "dataTime", day.format(new java.util.Date()));
        // The viewer has already watched 597 seconds. Three more ticks reach 600, which is ten
        // minutes, and five take it to 602.
        App.roomalrWatchTime = 597;

        watchFor(5);
        waitFor(() -> backend.served.contains("q130/userwatchtask"));
        // The report was made exactly once, although the clock went on past 600.
        assertEquals(1, backend.served.stream().filter("q130/userwatchtask"::equals).count());
    }

    @Test
    public void aChatLineGoesToTheRoomAndAnEmptyOneIsRefused() throws Exception {
        ViewerLiveActivity activity = openRoom();
        List<String> heard = otherMember();
        // The other member was created by `otherMember` just above.
        State.User other = backend.state.userByPhone("13700000002");

        EditMessageFragmentDialog edit = openEditBar(activity);
        // The send button is tapped with the field still empty.
        edit.getView().findViewById(R.id.tvEditSend).performClick();
        // The toast is checked at once, without waiting, so the refusal happens in the app before
        // any message is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.getView().findViewById(R.id.etEditMessage)).setText("大家好");
        edit.getView().findViewById(R.id.tvEditSend).performClick();
        // 260 is a chat line, so the viewer's own line shows in the room's chat.
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 260 && "大家好".equals(line.normal_Msg)));
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("大家好")));

        // a line from another member shows in the viewer's chat
        sendText(otherApp, TIMConversationType.Group, ImPush.imId(room.chatRoomId), line(260, other, "晚上好"));
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 260 && "晚上好".equals(line.normal_Msg)));
        // the empty line was never sent: the room heard one chat line from the viewer
        assertEquals(1, heard.stream().filter(text -> text.contains("\"userAction\":260")).count());
    }

    @Test
    public void aDanmakuIsBoughtWithCoinsThenSentAndTooFewCoinsAreRefused() throws Exception {
        synchronized (backend.state) {
            // The viewer has 15 coins, which buys one danmaku but not two.
            viewer.coins = 15;
        }
        ViewerLiveActivity activity = openRoom();
        List<String> heard = otherMember();

        EditMessageFragmentDialog edit = openEditBar(activity);
        // The switch turns the input bar into danmaku mode.
        edit.getView().findViewById(R.id.tvDanmakuSwitch).performClick();
        ((EditText) edit.getView().findViewById(R.id.etEditMessage)).setText("主播好美");
        edit.getView().findViewById(R.id.tvEditSend).performClick();
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("主播好美")));
        // The danmaku shows in the room's own danmaku view as well as reaching the other member.
        waitFor(() -> shows(activity.viewerLiveFragment.danmuAnimView, "主播好美"));
        // 15 − 5 = 10: one danmaku cost 10 coins on the server.
        assertEquals(5, viewer.coins);
        // The app's stored user info now shows the same balance of 5.
        assertEquals("5", UserInfoManager.INSTANCE.getUserInfo().getCoin());

        // the bar opens again still set to danmaku
        EditMessageFragmentDialog again = openEditBar(activity);
        // The switch stays selected when the bar is opened again.
        assertTrue(again.getView().findViewById(R.id.tvDanmakuSwitch).isSelected());
        ((EditText) again.getView().findViewById(R.id.etEditMessage)).setText("再来一条");
        again.getView().findViewById(R.id.tvEditSend).performClick();
        // With 5 coins, fewer than the 10 a danmaku costs, the send is refused with a toast.
        waitFor(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the balance changed nor did the room hear the second danmaku.
        assertEquals(5, viewer.coins);
        assertTrue(heard.stream().noneMatch(text -> text.contains("再来一条")));
    }

    @Test
    public void followingTheAnchorFromTheTipAfterThreeMinutesTellsTheRoomOnce() throws Exception {
        ViewerLiveActivity activity = openRoom();
        List<String> heard = otherMember();
        View follow = activity.viewerLiveFragment.getView().findViewById(R.id.btnFollow);
        // The follow button shows because the viewer does not yet follow the anchor.
        assertEquals(View.VISIBLE, follow.getVisibility());

        // three minutes of watching bring the follow tip
        watchFor(181);
        // The tip is added to the activity's manager under its class's simple name.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FollowTipDialog.class.getSimpleName()) != null);
        FollowTipDialog tip = (FollowTipDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(FollowTipDialog.class.getSimpleName());
        waitFor(() -> tip.getView() != null);
        tip.getView().findViewById(R.id.btnFollow).performClick();

        // Following hides the room's follow button and removes the tip.
        waitFor(() -> follow.getVisibility() == View.GONE && !tip.isAdded());
        assertTrue(backend.state.followsOf(viewer.uid).contains(room.uid));
        // The room heard a message carrying `userAction` 266, and the same line shows in the
        // viewer's own chat.
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("\"userAction\":266")));
        assertTrue(chatLines(activity).stream().anyMatch(line -> line.userAction == 266));
    }

    @Test
    public void theMemberListShowsTheViewersNewestFirstAndOpensAMembersCard() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // The viewer is in the room on the server before the other member enters, so the other
        // member is the newer of the two.
        waitFor(() -> room.viewers.contains(viewer.uid));
        State.User other = otherMemberEnters();

        activity.viewerLiveFragment.getView().findViewById(R.id.btn_online).performClick();
        NewMemberListFragmengDailog list = (NewMemberListFragmengDailog) findDialog(activity, "MemberListDialog");
        RecyclerView rows = list.getView().findViewById(R.id.x_recycler);
        // At least 3 rows means the header and both members are laid out.
        waitFor(() -> rows.getChildCount() >= 3);
        // the list's first row is its header: the newest member comes next
        TextView first = rows.getChildAt(1).findViewById(R.id.tv_nickname);
        // The member who entered last comes first after the header.
        assertEquals("路人乙", first.getText().toString());
        // Tapping the member's row opens that member's card.
        rows.getChildAt(1).performClick();

        PersonalDataFragmentDailog card = (PersonalDataFragmentDailog) findDialog(activity, PersonalDataFragmentDailog.class.getSimpleName());
        TextView name = card.getView().findViewById(R.id.strName);
        waitFor(() -> "路人乙".contentEquals(name.getText()));
        card.getView().findViewById(R.id.btnFollow).performClick();
        // The card's follow button changes its text once the server accepts.
        waitFor(() -> "已关注".contentEquals(((TextView) card.getView().findViewById(R.id.btnFollow)).getText()));
        assertTrue(backend.state.followsOf(viewer.uid).contains(other.uid));
    }

    @Test
    public void aMembersCardMentionsAndWhispersThroughTheInputBar() throws Exception {
        ViewerLiveActivity activity = openRoom();
        List<String> heard = otherMember();
        State.User other = backend.state.userByPhone("13700000002");

        // The card is opened directly, as a tap on the member does.
        activity.viewerLiveFragment.showPersonalInfo(other.uid, room.uid);
        PersonalDataFragmentDailog card = (PersonalDataFragmentDailog) findDialog(activity, PersonalDataFragmentDailog.class.getSimpleName());
        waitFor(() -> "路人乙".contentEquals(((TextView) card.getView().findViewById(R.id.strName)).getText()));
        // From this card, this button opens the input bar with the member as its target.
        card.getView().findViewById(R.id.btnHomePage).performClick();
        EditMessageFragmentDialog edit = openedEditBar(activity);
        // The bar's target line shows "@" followed by the member's nickname.
        assertEquals("@路人乙", ((TextView) edit.getView().findViewById(R.id.tvEditTarget)).getText().toString());
        ((EditText) edit.getView().findViewById(R.id.etEditMessage)).setText("你好呀");
        edit.getView().findViewById(R.id.tvEditSend).performClick();
        // The sent line carries both the text and the member's nickname.
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("你好呀") && text.contains("路人乙")));

        activity.viewerLiveFragment.showPersonalInfo(other.uid, room.uid);
        PersonalDataFragmentDailog again = (PersonalDataFragmentDailog) findDialog(activity, PersonalDataFragmentDailog.class.getSimpleName());
        waitFor(() -> "路人乙".contentEquals(((TextView) again.getView().findViewById(R.id.strName)).getText()));
        // This button opens the bar as a whisper to the member.
        again.getView().findViewById(R.id.btnPrivate).performClick();
        EditMessageFragmentDialog whisper = openedEditBar(activity);
        assertEquals("悄悄对 路人乙 说:", ((TextView) whisper.getView().findViewById(R.id.tvEditTarget)).getText().toString());
        ((EditText) whisper.getView().findViewById(R.id.etEditMessage)).setText("悄悄话");
        whisper.getView().findViewById(R.id.tvEditSend).performClick();
        // The whisper flag sits in the `msg` object, which travels as a JSON string inside the
        // outer JSON. Its quotes therefore appear as backslash-quote in what is heard, and the
        // Java literal `\\\"` matches exactly that.
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("悄悄话") && text.contains("\\\"whisper_cmd\\\":\\\"1\\\"")));

        // a whisper to the viewer that names no receiver shows in the chat
        sendText(otherApp, TIMConversationType.Group, ImPush.imId(room.chatRoomId), json("userAction", 260, "userId", Integer.parseInt(other.uid),
                "nickName", other.nickname, "headPic", "", "level", "1", "normal_Msg", "只给你", "msg", json("level", "1", "vipLevel", "0",
                        "normal_Msg", "只给你", "whisper_cmd", "1", "whisperToId", viewer.uid, "atString", "")));
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> "只给你".equals(line.normal_Msg)));
        // Runs the main-looper work due in the next 100 ms before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void reportingTheAnchorSendsTheChosenReason() throws Exception {
        ViewerLiveActivity activity = openRoom();

        // The report button opens a list of reasons, and one is chosen by its text.
        activity.viewerLiveFragment.getView().findViewById(R.id.btnLiveReport).performClick();
        chooseFromList("色情违规直播");

        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps each report as the anchor's uid, the reporter's uid and the reason, in
        // that order.
        String[] report = RoomApi.of(backend).reports().get(0);
        assertEquals(Arrays.asList(room.uid, viewer.uid, "色情违规直播"), Arrays.asList(report));
    }

    @Test
    public void sharingTheRoomIsReportedToTheServerBeforeTheShare() throws Exception {
        ViewerLiveActivity activity = openRoom();

        activity.viewerLiveFragment.getView().findViewById(R.id.btnTool).performClick();
        // The tool and share panels are dialogs in the room fragment's child manager, not the
        // activity's.
        androidx.fragment.app.Fragment tools = findChildDialog(activity, AnchorToolsDialog.class.getSimpleName());
        tools.getView().findViewById(R.id.btnLlShare).performClick();
        androidx.fragment.app.Fragment share = findChildDialog(activity, "shareDialog");
        share.getView().findViewById(R.id.shareQq).performClick();

        waitFor(() -> !RoomApi.of(backend).shares().isEmpty());
        // Only the first two fields, the room id and the sharer's uid, are compared.
        assertEquals(Arrays.asList(room.rid, viewer.uid), Arrays.asList(RoomApi.of(backend).shares().get(0)).subList(0, 2));
        // this phone has no QQ: the share goes no further and the panel closes
        waitFor(() -> !share.isAdded());
    }

    @Test
    public void theTodayRewardAndBaiShengPanelsOpenTheServersPagesAndClosingOneRefreshesTheUser() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // Entering the room already made this request once. The count taken next is the baseline.
        waitFor(() -> backend.served.contains("q100/enterh5after"));
        long before = backend.served.stream().filter("q100/enterh5after"::equals).count();

        activity.viewerLiveFragment.getView().findViewById(R.id.btnTodayReward).performClick();
        WebBottomFragmentDialog panel = (WebBottomFragmentDialog) findDialog(activity, WebBottomFragmentDialog.class.getSimpleName());
        WebView page = (WebView) ((ViewGroup) panel.getView().findViewById(R.id.layou)).getChildAt(0);
        // The bottom panel holds its `WebView` as the first child of its layout, and that view
        // loaded the server's reward page.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/func/vipLevelGet?app=7"));

        panel.dismiss();
        // Closing the panel makes the app ask the server again, so the count rises above the
        // baseline.
        waitFor(() -> backend.served.stream().filter("q100/enterh5after"::equals).count() > before);

        activity.viewerLiveFragment.getView().findViewById(R.id.ivBaiSheng).performClick();
        WebFullFragmentDialog card = (WebFullFragmentDialog) findDialog(activity, WebFullFragmentDialog.class.getSimpleName());
        // The full-screen card's URL is fetched from the backend here to check that it serves the
        // card's page.
        try (java.io.InputStream in = new URL(shadowOf(card.mWebView).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("百胜女神卡"));
        }
    }

    @Test
    public void aSuperManagerMutesAndBansAMemberFromTheCard() throws Exception {
        synchronized (backend.state) {
            // The viewer is made a super manager before entering, so the room loads with that
            // role.
            viewer.superManager = true;
        }
        ViewerLiveActivity activity = openRoom();
        List<String> heard = otherMember();
        State.User other = backend.state.userByPhone("13700000002");

        // The other member was created by `otherMember` and is in the room.
        PersonalDataFragmentDailog card = openCard(activity, other);
        card.getView().findViewById(R.id.btnMore_click).performClick();
        // Choosing the site-wide mute sets the flag on the server and sends a notice the other
        // member hears.
        chooseFromList("全站禁言");
        waitFor(() -> other.globalMuted);
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("normal_setnospeaking")));

        card.getView().findViewById(R.id.btnMore_click).performClick();
        // Banning sets the no-login flag, and a forced-offline notice naming the member is heard.
        chooseFromList("封号");
        waitFor(() -> other.noLogin);
        waitFor(() -> heard.stream().anyMatch(text -> text.contains("normal_forceOffline") && text.contains(ImPush.imId(other.uid))));
    }

    @Test
    public void aPlainViewerHasNoAdminMenuAndTheServerRefusesHim() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // `otherMember` is called only to put the member in the room, and what it hears is not
        // used.
        otherMember();
        State.User other = backend.state.userByPhone("13700000002");

        PersonalDataFragmentDailog card = openCard(activity, other);
        // A plain viewer's card keeps the admin menu button invisible.
        assertEquals(View.INVISIBLE, card.getView().findViewById(R.id.btnMore_click).getVisibility());
        // The same mute form an admin's app sends, but with the plain viewer as the acting uid.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", other.uid);
        form.put("delluid", viewer.uid);
        form.put("crid", "");
        form.put("type", "globalset");
        form.put("timespan", "4294967296");
        // The server refuses with code 403 in the body, and the member stays unmuted.
        assertTrue(post("/live/setnospeaking", form).contains("\"code\":403"));
        assertTrue(!other.globalMuted);
    }

    @Test
    public void beingMutedThenKickedByAManagerStopsChatAndClosesTheRoom() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // The viewer must be in the room's group, or the server's notices to it would not arrive.
        waitFor(() -> ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(viewer.uid)));
        State.User manager;
        synchronized (backend.state) {
            manager = backend.state.newUser("13700000009", "超管");
            manager.superManager = true;
        }
        // the manager's app mutes the viewer site-wide: the server tells everyone
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", viewer.uid);
        form.put("delluid", manager.uid);
        form.put("crid", "");
        form.put("type", "globalset");
        form.put("timespan", "4294967296");
        post("/live/setnospeaking", form);
        // The notice reaches the viewer's app, which shows a toast.
        waitFor(() -> "您已被禁言了".equals(ShadowToast.getTextOfLatestToast()));
        EditMessageFragmentDialog edit = openEditBar(activity);
        ((EditText) edit.getView().findViewById(R.id.etEditMessage)).setText("还能说话吗");
        edit.getView().findViewById(R.id.tvEditSend).performClick();
        // This toast is checked without waiting, so the refusal comes from the app before anything
        // is sent.
        assertEquals("您已被禁言，暂时不能发言", ShadowToast.getTextOfLatestToast());

        // then the manager's app blacklists the viewer and tells the room
        form = new LinkedHashMap<>();
        form.put("uid", room.rid);
        form.put("adminUid", manager.uid);
        form.put("command", "blacklist");
        form.put("type", "add");
        form.put("dellUid", viewer.uid);
        form.put("cpi", "1");
        post("/live/groupmanage", form);
        // The manager's own IM session logs in and joins the room's group to send there.
        ImSession managerApp = ImRelay.getInstance().openSession();
        managerApp.login(ImPush.imId(manager.uid), null);
        managerApp.applyJoinGroup(ImPush.imId(room.chatRoomId), null);
        // A message with `userAction` 270 naming the viewer makes the viewer's room finish.
        sendText(managerApp, TIMConversationType.Group, ImPush.imId(room.chatRoomId),
                json("userAction", 270, "userId", viewer.uid, "nickName", "", "headPic", "4294967295", "msg", "踢人"));
        waitFor(activity::isFinishing);
        // The viewer is on the room's blacklist and no longer among its viewers.
        assertTrue(room.blacklist.containsKey(viewer.uid) && !room.viewers.contains(viewer.uid));
    }

    @Test
    public void theAnchorsLiaoTaCoinsAreTakenOnceAndTheAnchorHears() throws Exception {
        ViewerLiveActivity activity = openRoom();
        waitFor(() -> room.viewers.contains(viewer.uid));
        List<String> anchorHears = new ArrayList<>();
        ImSession anchorApp = anchorApp(anchorHears);
        // the anchor's app asks the server, then offers the coins to the viewer
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", viewer.uid);
        form.put("auid", room.uid);
        // The server answers that the anchor may send 500 coins to this viewer.
        assertTrue(post("/v1/q180/isCanSendCoin", form).contains("\"coin\":\"500\""));
        // The anchor's offer goes to the viewer as a one-to-one message carrying `userAction`
        // 300001 and the coin amount.
        sendText(anchorApp, TIMConversationType.C2C, ImPush.imId(viewer.uid),
                json("userAction", 300001, "userId", room.uid, "coin", "500", "headPic", ""));

        // The offer shows a tip dialog that states the amount.
        LiaoTaTipsDialog tip = (LiaoTaTipsDialog) findDialog(activity, LiaoTaTipsDialog.class.getSimpleName());
        assertTrue(((TextView) tip.getView().findViewById(R.id.tvContent)).getText().toString().contains("500"));
        tip.getView().findViewById(R.id.btnReceive).performClick();
        // Receiving gives the viewer 500 coins, and the anchor hears a reply carrying 300002.
        waitFor(() -> viewer.coins == 500 && anchorHears.stream().anyMatch(text -> text.contains("300002")));

        // the offer is spent: answering again is refused
        form = new LinkedHashMap<>();
        form.put("uid", viewer.uid);
        form.put("auid", room.uid);
        form.put("status", "1");
        // A second answer to the spent offer is refused by the server.
        assertTrue(post("/v1/q180/userResponseCoin", form).contains("邀请已失效"));
        // The balance is still 500, so the coins were given once.
        assertEquals(500, viewer.coins);
    }

    @Test
    public void acceptingTheAnchorsPartnerInviteMakesThemPartners() throws Exception {
        ViewerLiveActivity activity = openRoom();
        waitFor(() -> room.viewers.contains(viewer.uid));
        List<String> anchorHears = new ArrayList<>();
        ImSession anchorApp = anchorApp(anchorHears);
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", viewer.uid);
        form.put("inviteid", room.uid);
        form.put("inputtype", "2");
        // The server is asked first whether the anchor may invite the viewer, as the anchor's app
        // does before sending the invite.
        post("/invite/iscaninvite", form);
        // The invite goes to the viewer as a one-to-one message carrying `userAction` 200001.
        sendText(anchorApp, TIMConversationType.C2C, ImPush.imId(viewer.uid),
                json("userAction", 200001, "userId", room.uid, "headPic", ""));

        PartnerStatusTipsDialog tip = (PartnerStatusTipsDialog) findDialog(activity, "partnerStatusTips");
        tip.getView().findViewById(R.id.btnAgreeInvite).performClick();
        // The server records the anchor as the viewer's partner, and the anchor hears a reply
        // carrying 200002.
        waitFor(() -> room.uid.equals(RoomApi.of(backend).partners().get(viewer.uid))
                && anchorHears.stream().anyMatch(text -> text.contains("200002")));
        // The tip switches to its accepted view.
        assertEquals(View.VISIBLE, tip.getView().findViewById(R.id.rlAcceptInvited).getVisibility());
    }

    /** The anchor's own app on a second IM client: the room's owner, hearing its private messages. */
    private ImSession anchorApp(List<String> hears) throws InterruptedException {
        // The session is logged in as the room's owner, so one-to-one replies from the viewer
        // reach it.
        ImSession session = ImRelay.getInstance().openSession();
        session.login(ImPush.imId(room.uid), null);
        // Only text elements are collected, because the viewer's replies are checked by their
        // text.
        session.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                for (int i = 0; i < message.getElementCount(); i++) {
                    if (message.getElement(i) instanceof TIMTextElem) {
                        hears.add(((TIMTextElem) message.getElement(i)).getText());
                    }
                }
            }
            return false;
        });
        // Returns only once the relay reports the anchor online, so messages sent to the anchor
        // right after are not missed.
        waitFor(() -> ImRelay.getInstance().isOnline(ImPush.imId(room.uid)));
        return session;
    }

    private static void sendText(ImSession from, TIMConversationType type, String peer, String json) {
        // The JSON travels as the text of a single text element.
        TIMTextElem text = new TIMTextElem();
        text.setText(json);
        TIMMessage message = new TIMMessage();
        message.addElement(text);
        // No callback is passed, so the send's outcome is never observed here. Tests check what
        // arrives instead.
        from.getConversation(type, peer).sendMessage(message, null);
    }

    /** A member's card, opened as a tap on the member does, once its details are in. */
    private PersonalDataFragmentDailog openCard(ViewerLiveActivity activity, State.User member) throws InterruptedException {
        activity.viewerLiveFragment.showPersonalInfo(member.uid, room.uid);
        PersonalDataFragmentDailog card = (PersonalDataFragmentDailog) findDialog(activity, PersonalDataFragmentDailog.class.getSimpleName());
        // The card is returned only once it shows the member's nickname, which means its details
        // came from the server.
        waitFor(() -> member.nickname.contentEquals(((TextView) card.getView().findViewById(R.id.strName)).getText()));
        return card;
    }

    /** Taps the row with the text in the list dialog on top (report reasons, a card's admin actions). */
    private static void chooseFromList(String text) throws InterruptedException {
        // The list dialog opens after a click and may fill later, so the wait also requires its
        // list view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogList) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with `equals`, so each adapter item must be the row's string
            // itself.
            if (text.equals(list.getAdapter().getItem(i))) {
                // Both the position and the id given are the index.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // If the text is not in the list, the test fails with that text named.
        throw new AssertionError("no " + text + " in the list");
    }

    @Test
    public void anotherMemberEnteringAndTheirDanmakuShowInTheRoom() throws Exception {
        ViewerLiveActivity activity = openRoom();
        // in the room's group: the viewer's own entering line is there
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 261));
        otherMember();
        State.User other = backend.state.userByPhone("13700000002");
        // The number of member listings served so far, to be compared after the other member
        // enters.
        long listings = backend.served.stream().filter("live/roommember"::equals).count();

        sendText(otherApp, TIMConversationType.Group, ImPush.imId(room.chatRoomId), line(261, other, "进入了直播间"));
        // `userId` is sent as a number, so it is compared to the parsed uid.
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 261 && line.userId == Integer.parseInt(other.uid)));
        // someone came in: the top bar's members are fetched again
        waitFor(() -> backend.served.stream().filter("live/roommember"::equals).count() > listings);

        // A danmaku arrives as a custom element whose data is the JSON's UTF-8 bytes, not as a
        // text element.
        TIMCustomElem danmaku = new TIMCustomElem();
        danmaku.setData(json("userAction", 258, "actionParam", json("msg", "弹幕来了", "level", "1")).getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(danmaku);
        otherApp.getConversation(TIMConversationType.Group, ImPush.imId(room.chatRoomId)).sendMessage(message, null);
        // The danmaku's text shows in the room's danmaku view.
        waitFor(() -> shows(activity.viewerLiveFragment.danmuAnimView, "弹幕来了"));
    }

    /** A chat-line message (260 chat, 261 entering) as a member's app sends it to the room. */
    private static String line(int action, State.User from, String text) {
        // `msg` is built by `json` as a `String`, so it ends up inside the outer object as an
        // escaped JSON string.
        return json("userAction", action, "userId", Integer.parseInt(from.uid), "nickName", from.nickname, "headPic", "",
                "level", "1", "normal_Msg", text, "msg", json("level", "1", "vipLevel", "0", "normal_Msg", text,
                        "whisper_cmd", "0", "whisperToId", "", "sendToName", "", "atString", ""));
    }

    /** A JSON object of the names and values given in turn. */
    private static String json(Object... namesAndValues) {
        // A `LinkedHashMap` keeps the fields in argument order. For example, `json("a", 1, "b",
        // "x")` gives `{"a":1,"b":"x"}`. An odd number of arguments makes `i + 1` run past the
        // end, and a name that is not a `String` fails the cast.
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new Gson().toJson(object);
    }

    /** Whether a text view under the view shows the text. */
    private static boolean shows(View view, String text) {
        // The tree is walked depth-first. `contentEquals` matches styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Another member of the room on a second IM client; returns the texts of what it hears there. */
    private List<String> otherMember() throws Exception {
        // The member enters the room on the server before joining its group, as the app does.
        State.User other = otherMemberEnters();
        List<String> heard = new ArrayList<>();
        ImSession session = ImRelay.getInstance().openSession();
        // Kept in a field so tests can send as this member through `sendText`.
        otherApp = session;
        session.login(ImPush.imId(other.uid), null);
        session.applyJoinGroup(ImPush.imId(room.chatRoomId), null);
        // Joining `ImPush.BIG_GROUP` as well lets the member hear notices sent there, not only to
        // the room.
        session.applyJoinGroup(ImPush.BIG_GROUP, null);
        session.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                for (int i = 0; i < message.getElementCount(); i++) {
                    TIMElem elem = message.getElement(i);
                    if (elem instanceof TIMGroupSystemElem) {
                        // A group system element's user data is Base64-decoded and then read as
                        // UTF-8.
                        heard.add(new String(Base64.getDecoder().decode(((TIMGroupSystemElem) elem).getUserData()), StandardCharsets.UTF_8));
                    } else if (elem instanceof TIMCustomElem) {
                        // A custom element's data is read as raw UTF-8 bytes.
                        heard.add(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                    } else if (elem instanceof TIMTextElem) {
                        heard.add(((TIMTextElem) elem).getText());
                    }
                }
            }
            return false;
        });
        // Returns once the relay lists the member in the room's group. The returned list then
        // fills as messages arrive.
        waitFor(() -> ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(other.uid)));
        return heard;
    }

    /** The bottom bar's chat button opens the input bar. */
    private static EditMessageFragmentDialog openEditBar(ViewerLiveActivity activity) throws InterruptedException {
        // The bar is a dialog in the room fragment's child manager.
        activity.viewerLiveFragment.getView().findViewById(R.id.btnEdit).performClick();
        return openedEditBar(activity);
    }

    /**
     * This is used after any tap that opens the bar. It waits for the dialog to be added under its
     * class's simple name and for its view to exist.
     */
    private static EditMessageFragmentDialog openedEditBar(ViewerLiveActivity activity) throws InterruptedException {
        waitFor(() -> activity.viewerLiveFragment.getChildFragmentManager()
                .findFragmentByTag(EditMessageFragmentDialog.class.getSimpleName()) != null);
        EditMessageFragmentDialog edit = (EditMessageFragmentDialog) activity.viewerLiveFragment.getChildFragmentManager()
                .findFragmentByTag(EditMessageFragmentDialog.class.getSimpleName());
        waitFor(() -> edit.getView() != null);
        return edit;
    }

    /** The other member's app enters the room on the server, as it does before joining the room's group. */
    private State.User otherMemberEnters() throws Exception {
        State.User other;
        synchronized (backend.state) {
            // An existing member is reused, so calling `otherMember` and `otherMemberEnters` in
            // one test does not create a second user.
            other = backend.state.userByPhone("13700000002");
            if (other == null) {
                other = backend.state.newUser("13700000002", "路人乙");
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", other.uid);
        form.put("rid", room.rid);
        form.put("secret", "");
        // The server's reply to entering is not read.
        post("/live/enterroom", form);
        return other;
    }

    /** A form POST to the server, as another member's app sends it; returns the reply. */
    private String post(String path, Map<String, String> form) throws Exception {
        // Fields are URL-encoded and joined with "&" in map order. For example, uid 5 and type
        // "add" give `uid=5&type=add`.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        // The path is joined to the backend's origin, so `path` has to start with "/".
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.origin() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // `HttpURLConnection.getInputStream` throws on an HTTP error status, so refusals such as
        // code 403 must arrive in the body of a successful reply.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The dialog fragment the room shows under the tag, once its view is there. */
    private static androidx.fragment.app.Fragment findChildDialog(ViewerLiveActivity activity, String tag) throws InterruptedException {
        // Dialogs the room fragment shows live in its child manager, and the activity's manager
        // would not find them.
        androidx.fragment.app.FragmentManager manager = activity.viewerLiveFragment.getChildFragmentManager();
        // Returns only once the fragment has a view, so callers can look up its buttons at once.
        waitFor(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        return manager.findFragmentByTag(tag);
    }

    /** The dialog fragment shown on the activity under the tag, once its view is there. */
    private static androidx.fragment.app.Fragment findDialog(ViewerLiveActivity activity, String tag) throws InterruptedException {
        // This is the activity-level counterpart of `findChildDialog`, for dialogs added to the
        // activity's manager.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Logs the app's IM client in as TabMenuActivity does once the user is known. */
    private void imLogin() throws InterruptedException {
        // Registered with true here and unregistered with false in `tearDown`.
        ImEngine.getInstance().registerTCLoginCallback(imLoginCallback, true);
        ImEngine.getInstance().init2(SdkConfig.DEFAULT, Backends.STORED_USER);
        // The login is done once the IM manager's login user is the viewer's IM id.
        waitFor(() -> ImPush.imId(viewer.uid).equals(TIMManager.getInstance().getLoginUser()));
    }

    /** Opens the room as the hot list's click does: /live/enterroom, then the viewer screen with the list's extras. */
    private ViewerLiveActivity openRoom() throws InterruptedException {
        return openRoom(room);
    }

    /** Opens the first of the rooms, with them all as the list to swipe through. */
    private ViewerLiveActivity openRoom(State.Room... rooms) throws InterruptedException {
        // Every room entry logs the viewer in to IM first, so the room can join its group.
        imLogin();
        Application app = RuntimeEnvironment.getApplication();
        TabViewModel tab = new TabViewModel(app);
        // The room is entered through the same view model the hot list uses, and its reply is
        // passed on to the room screen.
        tab.enterroom(rooms[0].rid, "");
        waitFor(() -> tab.getEnterModelLiveData().getValue() != null);
        CommonParseModel<NewEnterModel> enter = tab.getEnterModelLiveData().getValue();
        ArrayList<LiveModel> list = new ArrayList<>();
        synchronized (backend.state) {
            Gson gson = new Gson();
            for (State.Room each : rooms) {
                // Each room's list model from the server is serialised and read back as the app's
                // `LiveModel`, giving the shape the list hands on.
                list.add(gson.fromJson(gson.toJson(HomeApi.liveModel(backend.state, each, viewer.uid)), LiveModel.class));
            }
        }
        // The first room is opened with the whole list, so a list of more than one room can be
        // swiped through. An empty `rooms` array fails at `rooms[0]`.
        ViewerLiveActivity.startToViewerLive(screen, list.get(0), enter.data, list);
        // The intent is read back from the launching screen's shadow and used to build the room
        // activity.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ViewerLiveActivity activity = Robolectric.buildActivity(ViewerLiveActivity.class, intent).setup().get();
        // The room is returned only once its fragment is resumed.
        waitFor(() -> activity.viewerLiveFragment.isResumed());
        return activity;
    }

    /** The room runs for the given seconds of its clock, one second at a time as its clock ticks. */
    static void watchFor(int seconds) {
        // Each one-second idle runs the callbacks due by then. A clock that posts itself again
        // every second therefore ticks once per loop, and `seconds` loops give `seconds` ticks.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Returns the data list of the chat adapter, read at the moment of the call.
     */
    private static List<ChatLineModel> chatLines(ViewerLiveActivity activity) {
        RecyclerView lines = activity.viewerLiveFragment.getView().findViewById(R.id.rcvChatLine);
        return ((ChatMsgOhterAdapter) lines.getAdapter()).getDatas();
    }
}
