/*
 * Exercises the fans group end to end. Screens are built with Robolectric against the backend
 * replacement, users log in to the in-process IM relay, and server state is read or changed
 * directly through backend.state. setUp pauses the choreographer and marks windows visible, runs
 * the splash only until the app points at the backend, then creates an anchor with a live room
 * whose chat room and stream are open. Tests log a user in before opening screens. Several also
 * call the server through post, as a page's script or the management screen would, and then check
 * both screen text and the state objects.
 */
package com.calrovel.live.fans;

import static com.calrovel.live.Backends.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.outroom.menu.ImLoginCallback;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.outroom.viewmodel.TabViewModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.chat.ChatRoomActivity;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.ImSession;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.LiveStreams;

import org.json.JSONObject;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.HomeApi;
import server.ImPush;
import server.State;

/** The fans group: joining with a fan card, check-in and pollen, the fans chat room and its management. */
@RunWith(RobolectricTestRunner.class)
public class FansTest {

    /**
     * Set in setUp and cleared in tearDown, so the property only holds during this class's tests.
     */
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";

    private Backend backend;
    private State.User anchor;
    private State.Room room;
    /**
     * A single instance, so tearDown unregisters the same object that logIn registered.
     */
    private final ImLoginCallback imLoginCallback = new ImLoginCallback();
    /** What the anchor's own device receives. */
    private final List<String> anchorHeard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A paused choreographer keeps the room's endless animations from running within one idle.
        // waitFor moves the clock a frame at a time instead.
        ShadowChoreographer.setPaused(true);
        System.setProperty(WINDOWS_VISIBLE, "true");
        ImRelay.getInstance().reset();
        backend = Backends.startAndPointApp();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The splash is destroyed as soon as the host config points the app at the backend; each
        // test then opens its own screens.
        waitFor(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        start.pause().stop().destroy();
        // Server threads read state, so the anchor, its room, the live flag and the room's IM chat
        // room are all set up under the lock, before any viewer joins.
        synchronized (backend.state) {
            anchor = backend.state.newUser("13620000001", "花花");
            room = backend.state.newRoom(anchor, "花花的直播间");
            room.live = true;
            ImPush.openRoom(room.chatRoomId, anchor.uid);
        }
        // The room's stream is pushed here, so it is already live when a viewer's player opens the
        // room.
        LiveStreams.push(room.stream);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Passing false mirrors logIn's true and takes this test's callback out of the engine.
        ImEngine.getInstance().registerTCLoginCallback(imLoginCallback, false);
        System.clearProperty(WINDOWS_VISIBLE);
        LiveStreams.clear();
        Backends.stop(backend);
    }

    @Test
    public void aNewUserJoinsTheAnchorsFansGroupWithAFanCard() throws Exception {
        State.User viewer = logIn(Backends.signIn(backend, "13620000002", "小蜂"));
        // The card costs 100 coins, so paying leaves 150 - 100 = 50, as asserted below.
        viewer.coins = 150;
        ViewerLiveActivity activity = openRoom();
        View dialog = openFansGroup(activity);
        waitFor(() -> dialog.findViewById(R.id.rlNotJoin).getVisibility() == View.VISIBLE);

        dialog.findViewById(R.id.btnPay).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("payFansChatWebDialog") != null);
        PayFansChatWebDialog pay = (PayFansChatWebDialog) activity.getSupportFragmentManager().findFragmentByTag("payFansChatWebDialog");
        // The page's URL is only checked once the pay dialog is resumed.
        waitFor(pay::isResumed);
        WebView page = find(pay.getView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must end with the card page's path and app=7, and the page served at that URL
        // must contain the API path its script calls.
        assertTrue(url.endsWith("/func/buyFanCard?app=7") && get(url).contains("/v1/q180/buyFanCard"));
        // what the page's script does: the bridge gives the user and the anchor, the card is paid, the page closes
        Object bridge = shadowOf(page).getJavascriptInterface("appInterface");
        // userInfo returns JSON text with uid, token and anchorID, which the purchase below sends
        // on as uid, token and auid.
        JSONObject me = new JSONObject((String) bridge(bridge, "userInfo"));
        JSONObject paid = post("/v1/q180/buyFanCard", "uid=" + me.getString("uid") + "&token=" + me.getString("token")
                + "&auid=" + me.getString("anchorID"));
        assertEquals(200, paid.getInt("code"));
        // closePay is the page's last call; the wait below checks that it removed the pay dialog
        // (pay no longer added).
        bridge(bridge, "closePay");

        // the room hears of the new fan (90012): the fans group label counts one
        TextView fansChat = activity.viewerLiveFragment.getView().findViewById(R.id.tvFansChat);
        // The label must match exactly: 铁粉 followed by the fan count, here 1.
        waitFor(() -> "铁粉 1".contentEquals(fansChat.getText()) && !pay.isAdded());
        assertEquals(50, viewer.coins);
        View again = openFansGroup(activity);
        waitFor(() -> again.findViewById(R.id.rlIsJoined).getVisibility() == View.VISIBLE);
        assertEquals("LV.1", ((TextView) again.findViewById(R.id.tvFansLevel)).getText().toString());
        // A new card starts at level 1 and shows no check-in for today.
        assertEquals("未打卡", ((TextView) again.findViewById(R.id.tvRankNum)).getText().toString());
    }

    @Test
    public void aFanChecksInAndCollectsThePollenItDropped() throws Exception {
        State.User viewer = logIn(Backends.signIn(backend, "13620000003", "小蜂"));
        // The card is written into state directly, so this test starts from an existing fan
        // without a purchase.
        State.Fan fan = join(viewer);
        ViewerLiveActivity activity = openRoom();
        View top = activity.viewerLiveFragment.getView();
        View check = top.findViewById(R.id.tvFansCheck);
        View pollen = top.findViewById(R.id.llPollenNum);
        waitFor(() -> check.getVisibility() == View.VISIBLE);
        // The pollen button stays hidden until the check-in drops some pollen.
        assertEquals(View.GONE, pollen.getVisibility());

        check.performClick();
        waitFor(() -> check.getVisibility() == View.GONE);
        waitFor(() -> pollen.getVisibility() == View.VISIBLE);
        // The day's first check-in ranks 1 and gives the fan 10 assistance.
        assertEquals(1, fan.signRank);
        assertEquals(10, fan.assistance);

        pollen.performClick();
        // The check-in left 1 pollen in the group. Collecting it gives the fan 5 (toast: +5, total
        // 5) and brings the group back to 0.
        waitFor(() -> "采集成功，花粉+5，共5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, fan.pollen);
        assertEquals(0, backend.state.fansGroup(anchor.uid).pollen);
        assertEquals(View.VISIBLE, top.findViewById(R.id.ivFistPollenTip).getVisibility());
    }

    @Test
    public void aFanWritesInTheFansChatRoomAndFindsTheLineWhenBackFromMine() throws Exception {
        State.User viewer = logIn(Backends.signIn(backend, "13620000004", "小蜂"));
        join(viewer);
        // The anchor's device must be in the chat room before the fan writes, so that it hears the
        // line.
        anchorDevice();
        ActivityController<ChatRoomActivity> opened = openChatRoomFromMine();
        ChatRoomActivity chat = opened.get();
        TextView online = chat.findViewById(R.id.tvOnLineFans);
        // The room must count two online members, the fan and the anchor's device, before anything
        // is sent.
        waitFor(() -> "在线2人".contentEquals(online.getText()));

        ((EditText) chat.findViewById(R.id.inputEt)).setText("  大家好  ");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> anchorHeard.stream().anyMatch(text -> text.contains("\"content\":\"大家好\"")));
        assertEquals(1, lines(chat).size());
        assertEquals("", ((EditText) chat.findViewById(R.id.inputEt)).getText().toString());

        // After the screen is closed and opened again from Mine, the new screen must show the line
        // without any new send.
        opened.pause().stop().destroy();
        ChatRoomActivity again = openChatRoomFromMine().get();
        waitFor(() -> lines(again).size() == 1);
        assertTrue(lines(again).get(0).getText().contains("大家好"));
    }

    @Test
    public void theAnchorRenamesTheFansGroupFromMine() throws Exception {
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "FansChatManageFragment");
        Activity screen = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        TextView times = screen.findViewById(R.id.tvModifyTime);
        // The screen must report 0 of 3 renames this month before any save.
        waitFor(() -> "本月修改次数0/3".contentEquals(times.getText()));

        ((EditText) screen.findViewById(R.id.etFansChatName)).setText("Sweety");
        screen.findViewById(R.id.btnSave).performClick();
        // Sweety has six Latin letters, more than the five allowed. The toast appears without a
        // wait, so this check runs on the screen before any request is made.
        assertEquals("请输入3个中文或5个英文字母", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etFansChatName)).setText("甜心");
        screen.findViewById(R.id.btnSave).performClick();
        // A valid name uses one of the three renames: the count becomes 1/3, and both the server's
        // group name and the on-screen name change.
        waitFor(() -> "本月修改次数1/3".contentEquals(times.getText()));
        assertEquals("甜心", backend.state.fansGroup(anchor.uid).name);
        assertEquals("甜心", ((TextView) screen.findViewById(R.id.tvFansChatName)).getText().toString());
    }

    @Test
    public void aLineWhileMutedIsRefusedAndTheRoomSaysSo() throws Exception {
        State.User viewer = logIn(Backends.signIn(backend, "13620000005", "小蜂"));
        join(viewer);
        anchorDevice();
        ActivityController<ChatRoomActivity> opened = openChatRoomFromMine();
        ChatRoomActivity chat = opened.get();
        View banned = chat.findViewById(R.id.bannedPanel);
        assertEquals(View.GONE, banned.getVisibility());

        // the anchor mutes the fan (the management screen's request)
        assertEquals(200, post("/v1/q180/fansGroupNoSpeaking", "uid=" + anchor.uid + "&delluid=" + viewer.uid
                + "&auid=" + anchor.uid + "_fans&command=add").getInt("code"));
        // The mute reaches the open chat room without any action by the fan: the panel shows and a
        // toast says so.
        waitFor(() -> banned.getVisibility() == View.VISIBLE);
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.inputEt)).setText("还能说吗");
        chat.findViewById(R.id.btnSend).performClick();
        // A send while muted fails with a toast; no line is added and nothing reaches the anchor's
        // device.
        waitFor(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lines(chat).isEmpty() && anchorHeard.isEmpty());

        // entering again while muted shows the panel at once; unmuting lifts it
        opened.pause().stop().destroy();
        ChatRoomActivity again = openChatRoomFromMine().get();
        // There is no wait here: the panel must already be visible when setup returns.
        assertEquals(View.VISIBLE, again.findViewById(R.id.bannedPanel).getVisibility());
        post("/v1/q180/fansGroupNoSpeaking", "uid=" + anchor.uid + "&delluid=" + viewer.uid + "&auid=" + anchor.uid + "&command=del");
        waitFor(() -> again.findViewById(R.id.bannedPanel).getVisibility() == View.GONE);
        assertEquals("您已被解禁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnchorMutesAFanFromTheChatRoomsMemberList() throws Exception {
        // The fan never logs in on the app. Only the anchor does, and the fan's device is later
        // opened directly on the relay.
        State.User fanUser;
        synchronized (backend.state) {
            fanUser = backend.state.newUser("13620000006", "小蜂");
        }
        State.Fan fan = join(fanUser);
        logIn(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        intent.putExtra("FRAGMENTNAME", "ChatFansManageFragment");
        // fragmentData is the anchor's uid with TCUtils' IM suffix; fragmentData2 is the group's
        // name as the list shows it.
        intent.putExtra("fragmentData", TCUtils.addImSuffix(anchor.uid));
        intent.putExtra("fragmentData2", "铁粉");
        Activity screen = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        RecyclerView members = screen.findViewById(R.id.commonRecycler);
        // One row, because the only member is the single fan who joined.
        waitFor(() -> members.getChildCount() == 1);
        TextView button = members.getChildAt(0).findViewById(R.id.btnNoWard);
        assertEquals("禁言", button.getText().toString());

        button.performClick();
        waitFor(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // The mute is stored on the fan's card in server state.
        assertTrue(fan.muted);
        // the fan's own device is refused by the IM service from now on
        ImSession fanDevice = ImRelay.getInstance().openSession();
        fanDevice.login(ImPush.imId(fanUser.uid), null);
        fanDevice.applyJoinGroup(ImPush.imId(anchor.uid + "_fans"), null);
        // -1 means no answer yet, which waitFor tells apart from success (0) and from an error
        // code. An array is used because the anonymous callback can only change the contents of an
        // effectively final local.
        int[] code = {-1};
        fanDevice.getConversation(TIMConversationType.Group, ImPush.imId(anchor.uid + "_fans")).sendMessage(text("hi"), new TIMValueCallBack<TIMMessage>() {
            public void onError(int error, String desc) {
                code[0] = error;
            }

            public void onSuccess(TIMMessage message) {
                code[0] = 0;
            }
        });
        waitFor(() -> code[0] != -1);
        // The relay refuses the muted member's message with error 10017.
        assertEquals(10017, code[0]);
    }

    @Test
    public void nonFansAreOfferedTheCardInsteadOfTheChatRoomAndThePollen() throws Exception {
        State.User viewer = logIn(Backends.signIn(backend, "13620000007", "路人"));
        // 99 coins is one short of the 100 the card costs, so the purchase below is refused and
        // the coins stay at 99.
        viewer.coins = 99;
        // One pollen in the group makes the pollen button show, even though no one has checked in.
        backend.state.fansGroup(anchor.uid).pollen = 1;
        ViewerLiveActivity activity = openRoom();
        View dialog = openFansGroup(activity);
        waitFor(() -> dialog.findViewById(R.id.rlNotJoin).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.llGoRoom).performClick();
        // For a non-fan, the go-to-room link opens a dialog offering the card instead of entering
        // the chat room.
        waitFor(() -> dialogText().contains("开通粉丝团即可进入粉丝聊天室"));
        assertTrue(dialogText().contains("立即开通"));
        ShadowDialog.getLatestDialog().dismiss();

        View pollen = activity.viewerLiveFragment.getView().findViewById(R.id.llPollenNum);
        waitFor(() -> pollen.getVisibility() == View.VISIBLE);
        pollen.performClick();
        waitFor(() -> dialogText().contains("加入粉丝团才能采集花粉哦"));
        assertTrue(dialogText().contains("立即加入"));
        // The refused collect leaves the group's single pollen in place.
        assertEquals(1, backend.state.fansGroup(anchor.uid).pollen);

        // too few coins for the card; no check-in without it
        JSONObject refused = post("/v1/q180/buyFanCard", "uid=" + viewer.uid + "&token=" + viewer.token + "&auid=" + anchor.uid);
        assertEquals("金币不足，请先充值", refused.getString("msg"));
        assertEquals(99, viewer.coins);
        // Without a card, check-in answers code 400; buying with a wrong token answers 401.
        assertEquals(400, post("/v1/Q180/fansSignIn", "uid=" + viewer.uid + "&auid=" + anchor.uid).getInt("code"));
        assertEquals(401, post("/v1/q180/buyFanCard", "uid=" + viewer.uid + "&token=x&auid=" + anchor.uid).getInt("code"));
    }

    @Test
    public void checkInsRankTheDaysFansOnceEach() throws Exception {
        // These users are created without signIn and never log in; this test talks only to the
        // server.
        State.User first = backend.state.newUser("13620000008", "甲");
        State.User second = backend.state.newUser("13620000009", "乙");
        join(first);
        State.Fan late = join(second);
        // A check-in yesterday with a streak of 4 means checking in today extends the streak to 5,
        // as asserted below.
        late.signDay = java.time.LocalDate.now().minusDays(1).toString();
        late.continuity = 4;
        String form = "&auid=" + anchor.uid;
        // Ranks follow check-in order: the first user gets 1 and the second gets 2. A second
        // check-in the same day is refused, so only two count, and each adds one pollen to the
        // group, giving 2.
        assertEquals(1, post("/v1/Q180/fansSignIn", "uid=" + first.uid + form).getJSONObject("data").getInt("rank"));
        assertEquals(2, post("/v1/Q180/fansSignIn", "uid=" + second.uid + form).getJSONObject("data").getInt("rank"));
        assertEquals("今日已打卡", post("/v1/Q180/fansSignIn", "uid=" + first.uid + form).getString("msg"));
        assertEquals(5, late.continuity);
        assertEquals(2, backend.state.fansGroup(anchor.uid).pollen);
    }

    @Test
    public void theAnchorsWeeklyRewardsRenamesAndPollenTimer() throws Exception {
        join(backend.state.newUser("13620000010", "甲"));
        // With one fan, the anchor's page reports is_fans 2, is_receive 2 for the first reward and
        // 0 for the second. Below, lv=1 can be received once a week and lv=2 is refused.
        JSONObject page = post("/v1/q180/liveFansGroupPage", "uid=" + anchor.uid + "&auid=" + anchor.uid).getJSONObject("data");
        assertEquals(2, page.getInt("is_fans"));
        assertEquals(2, page.getJSONArray("reward").getJSONObject(0).getInt("is_receive"));
        assertEquals(0, page.getJSONArray("reward").getJSONObject(1).getInt("is_receive"));
        String me = "uid=" + anchor.uid;
        assertEquals(200, post("/v1/Q180/receiveReward", me + "&lv=1").getInt("code"));
        assertEquals("本周已领取", post("/v1/Q180/receiveReward", me + "&lv=1").getString("msg"));
        assertEquals("未达到领取条件", post("/v1/Q180/receiveReward", me + "&lv=2").getString("msg"));
        // The single lv=1 reward gives the anchor its 10 coins.
        assertEquals(10, anchor.coins);

        // Three renames use up the month's three, so the fourth is refused by count, and the
        // request after it answers code 400.
        for (String name : new String[]{"甲", "乙", "丙"}) {
            assertEquals(200, post("/v1/q180/updateFansName", "auid=" + anchor.uid + "&fansName=" + name).getInt("code"));
        }
        assertEquals("本月修改次数已用完", post("/v1/q180/updateFansName", "auid=" + anchor.uid + "&fansName=丁").getString("msg"));
        assertEquals(400, post("/v1/q180/updateFansName", "auid=" + anchor.uid + "&fansName=甲a").getInt("code"));

        String task = me + "&auid=" + anchor.uid;
        // The first call reports 300 for pollen_time and a repeat reports at most 300. After the
        // two calls the group holds one pollen.
        assertEquals(300, post("/v1/Q1130/pollenAnchorTask", task).getJSONObject("data").getInt("pollen_time"));
        assertTrue(post("/v1/Q1130/pollenAnchorTask", task).getJSONObject("data").getInt("pollen_time") <= 300);
        assertEquals(1, backend.state.fansGroup(anchor.uid).pollen);
        room.live = false;
        // Once the room is no longer live, the task answers code 400.
        assertEquals(400, post("/v1/Q1130/pollenAnchorTask", task).getInt("code"));
    }

    // ---------------------------------------------------------------- helpers

    /** The user as the app stores a login, and logged in to IM as the home screen does. */
    private State.User logIn(State.User user) throws InterruptedException {
        // Uses the same JSON round trip as Backends.signIn. The user info model is then filled
        // from the login, because the IM provider below reads it.
        UserInfoManager.INSTANCE.updateLoginModel(new Gson().fromJson(new Gson().toJson(server.LoginApi.loginModel(user)), LoginModel.class));
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        ImEngine.getInstance().registerTCLoginCallback(imLoginCallback, true);
        // The provider reads uid, sig, nickname and avatar from UserInfoManager on each call, so
        // the model must be filled first.
        ImEngine.getInstance().init2(SdkConfig.DEFAULT, new UserinfoProvider() {
            public String getUid() {
                return TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString());
            }

            public String getSign() {
                return UserInfoManager.INSTANCE.getLoginInfo().getSig();
            }

            public String getNickName() {
                return UserInfoManager.INSTANCE.getUserInfo().getNickname();
            }

            public String getAvatar() {
                return UserInfoManager.INSTANCE.getUserInfo().getAvatar();
            }

            public int getLevel() {
                return 1;
            }
        });
        // Login is complete when the IM manager reports this user's IM id as the logged-in user.
        waitFor(() -> ImPush.imId(user.uid).equals(TIMManager.getInstance().getLoginUser()));
        return user;
    }

    /** A fan card as the buyFanCard page's purchase leaves it. */
    private State.Fan join(State.User user) {
        // Locked because the server's threads read each group's fan map.
        synchronized (backend.state) {
            State.Fan fan = new State.Fan();
            fan.joinedAt = System.currentTimeMillis();
            // Thirty days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000, which is past
            // int's range, so the product starts from the long 30L.
            fan.expireAt = fan.joinedAt + 30L * 24 * 3600 * 1000;
            // put replaces any earlier card the same uid had in this group.
            backend.state.fansGroup(anchor.uid).fans.put(user.uid, fan);
            return fan;
        }
    }

    /** The anchor's own device, logged in and in the fans chat room (its owner), hearing its lines. */
    private void anchorDevice() {
        ImSession device = ImRelay.getInstance().openSession();
        device.login(ImPush.imId(anchor.uid), null);
        // Looks only at each message's first element and records it only when that element is
        // text.
        device.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                if (message.getElement(0) instanceof TIMTextElem) {
                    anchorHeard.add(((TIMTextElem) message.getElement(0)).getText());
                }
            }
            return false;
        });
    }

    /** Mine → 粉丝团 (FansChatListFragment) → 去聊天 on the anchor's row → the fans chat room. */
    private ActivityController<ChatRoomActivity> openChatRoomFromMine() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        intent.putExtra("FRAGMENTNAME", "FansChatListFragment");
        FragmentActivity mine = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        RecyclerView groups = mine.findViewById(R.id.commonRecycler);
        // One row, because the user belongs only to the anchor's fans group.
        waitFor(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).findViewById(R.id.btnGoChat).performClick();
        // The click starts the chat room with an intent; the test builds that activity itself from
        // the recorded intent.
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        ActivityController<ChatRoomActivity> chat = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        String me = ImPush.imId(UserInfoManager.INSTANCE.getUserIdtoString());
        // The screen is returned only once the relay lists this user in the fans group, so later
        // sends and mute changes reach it.
        waitFor(() -> ImRelay.getInstance().getGroupMembers(ImPush.imId(anchor.uid + "_fans")).contains(me));
        return chat;
    }

    private static List<TextMessage> lines(ChatRoomActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chatRecycler);
        // The unchecked cast requires the list's adapter to be a BaseQuickAdapter holding
        // TextMessage lines.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<TextMessage, ?>) list.getAdapter()).getData();
    }

    /** Opens the room as the hot list's click does: /live/enterroom, then the viewer screen. */
    private ViewerLiveActivity openRoom() throws InterruptedException {
        TabViewModel tab = new TabViewModel(RuntimeEnvironment.getApplication());
        // Sends the same request as the hot list's click; its answer feeds the viewer screen
        // below.
        tab.enterroom(room.rid, "");
        waitFor(() -> tab.getEnterModelLiveData().getValue() != null);
        CommonParseModel<NewEnterModel> enter = tab.getEnterModelLiveData().getValue();
        LiveModel live;
        synchronized (backend.state) {
            // The server's own code builds the room's list entry, which is turned into the app's
            // LiveModel through JSON, under the state lock.
            live = new Gson().fromJson(new Gson().toJson(HomeApi.liveModel(backend.state, room, "")), LiveModel.class);
        }
        // A plain activity exists only to start the viewer screen from; the intent it records is
        // then built as the real screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewerLiveActivity.startToViewerLive(screen, live, enter.data, new ArrayList<>(List.of(live)));
        ViewerLiveActivity activity = Robolectric.buildActivity(ViewerLiveActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        String me = ImPush.imId(UserInfoManager.INSTANCE.getUserIdtoString());
        // The room is ready when the fragment is resumed, the user is in the room's IM group, and
        // the room info has been requested.
        waitFor(() -> activity.viewerLiveFragment.isResumed()
                && ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(me)
                && backend.served.contains("live/getroominfo"));
        return activity;
    }

    /** The top bar's fans group button → ChatFansDialogFragment; its view. */
    private View openFansGroup(ViewerLiveActivity activity) throws InterruptedException {
        activity.viewerLiveFragment.getView().findViewById(R.id.tvFansChat).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("chatFans") != null);
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("chatFans");
        // The fragment is found by tag first; its view exists only later, so both are waited for.
        waitFor(() -> shown.getView() != null);
        return shown.getView();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown or the latest one is closed, so
        // waits on text never match a dismissed dialog.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Gathers each view's text and then its children's, joined by '|' in depth-first order;
        // views that show no text add an empty piece.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append('|').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Searches depth first: returns the view itself if it matches, otherwise the first match among
     * its children, or null if none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A bridge call as the page's script makes it. */
    private static Object bridge(Object bridge, String name) throws Exception {
        // getMethod finds only public methods, inherited ones included, and here only one taking
        // no arguments.
        java.lang.reflect.Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(bridge);
    }

    private static TIMMessage text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    private String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body as UTF-8; HttpURLConnection throws an IOException on an error
        // status instead.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A form POST as the app or a page sends it. */
    private JSONObject post(String path, String form) throws Exception {
        // The form is sent exactly as given: values are not URL-encoded, so they must not contain
        // & or =, and Chinese names go as raw UTF-8 bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.origin() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Every body is parsed as JSON. The tests read code 400 and 401 from that JSON, so those
        // answers must come back with a success HTTP status.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
