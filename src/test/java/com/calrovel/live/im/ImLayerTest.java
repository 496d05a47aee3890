/*
 * Drives the app's IM layer end to end against a local backend. Setup points the app at the
 * backend and loads the host config until its big group id matches the one ImPush uses. It then
 * signs a viewer in and resumes TabMenuActivity until that user appears as a member of the big
 * group in ImRelay. Each test plays the other party, either through an ImSession opened on the
 * same ImRelay or through ImPush, and checks what ImEngine hands to the app's listeners or what
 * the app sends back into the shared inbox. Dialog buttons are found by their text, and the main
 * looper is idled so posted work runs before the assertions.
 */
package com.calrovel.live.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.StartReposity;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.imengine.ImEngine;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.ImSession;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Backend;
import server.ImPush;
import server.State;

/**
 * The IM layer as the app drives it: TabMenuActivity logs in to IM after the app's login and joins
 * the big group; the room code joins its room group and listens through ImEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLayerTest {

    /**
     * Started fresh before every test and stopped after it.
     */
    private Backend backend;
    /**
     * Stays null if setUp fails before building the menu, which is why tearDown checks it before
     * winding the activity down and still reaches Backends.stop.
     */
    private ActivityController<TabMenuActivity> menu;
    private State.User user;
    /**
     * The signed-in user's IM identifier, made from its uid through ImPush.imId; it is the login,
     * member and sender id the tests compare against.
     */
    private String me;
    /**
     * Shared by every session made with device(): all the messages they receive land here in
     * arrival order, so inbox.get(0) is the first message any of them got from the app.
     */
    private final List<TIMMessage> inbox = new ArrayList<>();

    @Before
    public void logInAfterTheAppLogin() throws Exception {
        // Reset first so that groups, sessions and online flags left by an earlier test cannot
        // satisfy this test's waits.
        ImRelay.getInstance().reset();
        backend = Backends.startAndPointApp();
        // The host config is fetched from the backend and fed into EnvironmentConfig; the wait
        // that follows holds setup until the big group id has arrived, since the menu joins
        // whatever id it finds there.
        ReposityManager.getInstance().getRepository(StartReposity.class).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(reply -> EnvironmentConfig.updateCahceConfig(reply.data), Throwable::printStackTrace);
        Backends.waitUntil(() -> ImPush.BIG_GROUP.equals(EnvironmentConfig.IMSDK_BIGGROUDID));
        // Signing in and saving into UserInfoManager must come before the menu is built, because
        // the menu logs in to IM only after the app login.
        user = Backends.signIn(backend, "13800000031", "viewer");
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        me = ImPush.imId(String.valueOf(user.uid));
        // the home tabs are the home screen's own concern: the menu is resumed without being drawn
        menu = Robolectric.buildActivity(TabMenuActivity.class).create().start().postCreate(null).resume();
        // Membership of the big group shows that IM login and the group join both finished; every
        // test relies on me being online from here on.
        Backends.waitUntil(() -> ImRelay.getInstance().getGroupMembers(ImPush.BIG_GROUP).contains(me));
    }

    @After
    public void tearDown() throws InterruptedException {
        if (menu != null) {
            menu.pause().stop().destroy();
        }
        Backends.stop(backend);
    }

    /** A second device, logged in, its messages kept in inbox. */
    private ImSession device(String identifier, String nick) throws Exception {
        // A second session on the same relay, so it shares groups, users and online state with the
        // app's own session.
        ImSession session = ImRelay.getInstance().openSession();
        // A test passes the app's own id here, which makes a second login of the same user.
        session.login(identifier, null);
        Map<String, Object> profile = new HashMap<>();
        // The nick set here is what the app later reads as the sender's profile name, as in the
        // barrage check for "anchor".
        profile.put("Tag_Profile_IM_Nick", nick);
        session.modifySelfProfile(profile, null);
        // Every message this session receives is appended to the shared inbox.
        session.addMessageListener(messages -> {
            inbox.addAll(messages);
            return false;
        });
        return session;
    }

    /**
     * Builds a message with a single text element; the tests read element 0 back as a TIMTextElem.
     */
    private static TIMMessage text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; it returns null when
     * nothing matches, so a missing label makes click() throw a NullPointerException.
     */
    private static TextView button(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text with the same characters
        // also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(String text) {
        // Always acts on the most recently shown dialog; the assertion fails the test if that
        // dialog is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog.getWindow().getDecorView(), text).performClick();
        // Runs what the click posted to the main looper, so the code after click() sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void serverForceOfflineNoticeForThisUserLogsOutAndRestarts() throws Exception {
        // A notice addressed to another IM id must be ignored: the app login and the IM online
        // state stay as they were.
        Map<String, Object> other = new HashMap<>();
        other.put("uid", ImPush.imId("999999"));
        other.put("type", "2");
        other.put("contents", "someone else");
        ImPush.broadcast("normal_forceOffline", other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserInfoManager.INSTANCE.hasLogin());
        assertTrue(ImRelay.getInstance().isOnline(me));

        // Type 0 with this user's own id: the app goes offline in IM, drops its login and shows a
        // dialog with the label checked below, whose confirm button leads to StartActivity.
        Map<String, Object> notice = new HashMap<>();
        notice.put("uid", me);
        notice.put("type", "0");
        notice.put("contents", "account banned");
        ImPush.broadcast("normal_forceOffline", notice);
        Backends.waitUntil(() -> !ImRelay.getInstance().isOnline(me));
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
        // Checks the dialog by its label text rather than its class; button() returns null when
        // the label is absent.
        assertTrue(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "封号提示") != null);
        click("确认");
        assertEquals(StartActivity.class.getName(), nextScreen());
    }

    @Test
    public void loginOnAnotherDeviceShowsTheExitDialogWhichLogsInAgainOrLogsOut() throws Exception {
        // Logging the same id in from a second device kicks the app's session, and the app shows a
        // dialog offering to log in again or to exit.
        ImSession other = device(me, "viewer");
        Backends.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(me, other.getLoginUser());
        // Choosing to log in again takes the id back: the second session's login user becomes
        // empty and the app is online again.
        click("重新登录");
        Backends.waitUntil(() -> other.getLoginUser().isEmpty());
        assertTrue(ImRelay.getInstance().isOnline(me));

        // A second kick shows the dialog again; this time exit drops the app login and restarts at
        // StartActivity.
        other.login(me, null);
        Backends.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        click("退出");
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
        assertEquals(StartActivity.class.getName(), nextScreen());
    }

    @Test
    public void roomMessagesReachTheOtherMemberBothWays() throws Exception {
        String room = "5001";
        ImSession anchor = device(ImPush.imId("77"), "anchor");
        // openRoom creates the room's group with uid 77 as its owner; 5002 is never opened, so the
        // join to it must fail.
        assertTrue(ImPush.openRoom(room, "77"));
        List<String> joined = new ArrayList<>();
        JoinGroupListener joinListener = new JoinGroupListener() {
            @Override
            public void onJoinGroupSuccess(String groupId) {
                joined.add(groupId);
            }

            @Override
            public void onJoinGroupError(int code, String desc, String groupId) {
                joined.add(code + " " + desc);
            }
        };
        // Both joins share one listener, and the assertions assume the answers arrive in call
        // order: first error 10010 with its description for 5002, then the room group's IM id on
        // success.
        ImEngine.getInstance().joinChatGroup("5002", joinListener);
        ImEngine.getInstance().joinChatGroup(room, joinListener);
        Backends.waitUntil(() -> joined.size() == 2);
        assertEquals("10010 房间群组不存在", joined.get(0));
        assertEquals(ImPush.imId(room), joined.get(1));

        List<Integer> actions = new ArrayList<>();
        List<String> params = new ArrayList<>();
        // Room messages are recorded as (userAction, param) pairs, and a group deletion as (0,
        // groupId), so one pair of lists covers both kinds of callback.
        ImEngine.getInstance().setRoomMsgListener(room, new TCChatRoomListener() {
            @Override
            public void onReceiveRoomGroupMsg(int userAction, String param, TIMUserProfile profile, String groupId) {
                actions.add(userAction);
                params.add(param);
            }

            @Override
            public void onGroupDelete(String groupId, String opUser) {
                actions.add(0);
                params.add(groupId);
            }

            @Override
            public void onReceiveRoomSystemMsg(String msg, String groupId) {
            }
        });
        // a custom payload that is no JSON object is skipped
        TIMCustomElem list = new TIMCustomElem();
        list.setData("[258]".getBytes(StandardCharsets.UTF_8));
        TIMMessage listMessage = new TIMMessage();
        listMessage.addElement(list);
        // The array payload is sent first, so if it were handled it would take actions.get(0) and
        // break the barrage checks.
        anchor.getConversation(TIMConversationType.Group, ImPush.imId(room)).sendMessage(listMessage, null);
        TIMCustomElem danmu = new TIMCustomElem();
        // The custom element's JSON carries userAction 258 and actionParam, where actionParam is
        // itself a JSON string; the app passes it on with the sender's profile fields added.
        danmu.setData(new JSONObject().put("userAction", 258).put("actionParam", new JSONObject().put("msg", "hi all").toString())
                .toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage custom = new TIMMessage();
        custom.addElement(danmu);
        anchor.getConversation(TIMConversationType.Group, ImPush.imId(room)).sendMessage(custom, null);
        // A plain text message whose whole text is the JSON; it arrives as action 262 with "bye"
        // under msg.
        anchor.getConversation(TIMConversationType.Group, ImPush.imId(room)).sendMessage(text("{\"userAction\":262,\"msg\":\"bye\"}"), null);
        // Three messages were sent but two actions are expected, because the array payload yields
        // none.
        Backends.waitUntil(() -> actions.size() == 2);
        // the barrage gets its sender's IM profile
        JSONObject barrage = new JSONObject(params.get(0));
        assertEquals(258, (int) actions.get(0));
        assertEquals("hi all", barrage.getString("msg"));
        // nickName and userId are not in the payload; they come from the anchor session's profile
        // and login.
        assertEquals("anchor", barrage.getString("nickName"));
        assertEquals(ImPush.imId("77"), barrage.getString("userId"));
        assertEquals(262, (int) actions.get(1));
        assertEquals("bye", new JSONObject(params.get(1)).getString("msg"));

        // Sent from the app into the room; the anchor's session receives it as a text message
        // whose JSON carries userAction 260, the text under normal_Msg and the app user's nick.
        ImEngine.getInstance().sendMessage(room, "hello anchor", "0", "", " ", "", null, null, null);
        Backends.waitUntil(() -> !inbox.isEmpty());
        JSONObject sent = new JSONObject(((TIMTextElem) inbox.get(0).getElement(0)).getText());
        assertEquals(260, sent.getInt("userAction"));
        assertEquals("hello anchor", sent.getString("normal_Msg"));
        // "viewer" is the name given to Backends.signIn in setUp.
        assertEquals("viewer", sent.getString("nickName"));
        assertEquals(me, inbox.get(0).getSender());

        // Closing the room deletes its group, which reaches onGroupDelete as the third recorded
        // action.
        ImPush.closeRoom(room);
        Backends.waitUntil(() -> actions.size() == 3);
        assertEquals(0, (int) actions.get(2));
        assertEquals(ImPush.imId(room), params.get(2));
    }

    @Test
    public void privateSignalsReachTheAppAndItsRequestsReachThePeer() throws Exception {
        ImSession peer = device(ImPush.imId("88"), "peer");
        List<String> signals = new ArrayList<>();
        // A dynamic proxy implements every TCChatPrivateListener method by recording the method
        // name and its arguments, so the test sees exactly which callbacks fire, and in what
        // order, without naming them all.
        ImEngine.getInstance().setChatPrivateListener((TCChatPrivateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TCChatPrivateListener.class}, (proxy, method, args) -> {
                    signals.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
        // a PK refusal without its "msg" is dropped; an accept with it is handed on
        ImPush.signal(String.valueOf(user.uid), 90005, null);
        Map<String, Object> pk = new HashMap<>();
        pk.put("pk_id", 12);
        Map<String, Object> fields = new HashMap<>();
        fields.put("msg", pk);
        // Here msg holds pk_id 12, so the listener receives onReceivePKAccept with 12.
        ImPush.signal(String.valueOf(user.uid), 90004, fields);
        // A C2C text from the peer with userAction 200001 becomes receiveInvitePartnerMsg with the
        // userId and headPic taken from the JSON.
        peer.getConversation(TIMConversationType.C2C, me)
                .sendMessage(new TextMessage("{\"userAction\":200001,\"userId\":\"88\",\"headPic\":\"p.png\"}").buildTimMsg(), null);
        Backends.waitUntil(() -> signals.size() == 2);
        // Comparing the whole list also proves the order and that signal 90005 produced no call.
        assertEquals("[onReceivePKAccept [12], receiveInvitePartnerMsg [88, p.png]]", signals.toString());

        // The request reaches the peer as JSON text; userId in it is the sender's plain app uid,
        // not its IM id.
        ImEngine.getInstance().sendInviteRequest(300001, "88", "20", null);
        Backends.waitUntil(() -> !inbox.isEmpty());
        JSONObject request = new JSONObject(((TIMTextElem) inbox.get(0).getElement(0)).getText());
        assertEquals(300001, request.getInt("userAction"));
        assertEquals("20", request.getString("coin"));
        assertEquals(String.valueOf(user.uid), request.getString("userId"));
        // Clears the listener so the proxy does not stay registered in ImEngine after this test.
        ImEngine.getInstance().setChatPrivateListener(null);
    }
}
