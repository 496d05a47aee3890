package com.calrovel.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.outroom.viewmodel.TabViewModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.LiveStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import server.Backend;
import server.ImPush;
import server.RoomApi;
import server.State;

/** The live room as a viewer has it: entering from the hot list, watching, chatting, and the room's tools. */
@RunWith(RobolectricTestRunner.class)
public class ViewerRoomTest {

    private Backend backend;
    private State.User viewer;
    private State.Room room;
    /** The screen on top when the room is opened. */
    private android.app.Activity screen;

    @Before
    public void setUp() throws Exception {
        // the room's rank carousel animates without end: frames come only as the clock moves (see waitFor)
        ShadowChoreographer.setPaused(true);
        backend = Backends.startAndPointApp();
        // the program's start: the splash reads the host config (hosts, IM prefix) from the server
        screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        viewer = Backends.signIn(backend, "13700000001", "路人甲");
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        room = backend.state.rooms.values().iterator().next();
        LiveStreams.push(room.stream);
    }

    @After
    public void tearDown() {
        LiveStreams.clear();
        backend.stop();
    }

    @Test
    public void enteringFromTheHotListPlaysTheStreamAndShowsTheEnterLine() throws Exception {
        ViewerLiveActivity activity = openRoom();

        waitFor(() -> activity.getLifcycleplayer().isPlaying()
                && activity.findViewById(R.id.viewerRoot).findViewById(R.id.iv_cover).getVisibility() == View.GONE);
        waitFor(() -> chatLines(activity).stream().anyMatch(line -> line.userAction == 261));
        assertTrue(backend.state.rooms.get(room.rid).viewers.contains(viewer.uid));
        assertTrue(ImRelay.getInstance().getGroupMembers(ImPush.imId(room.chatRoomId)).contains(ImPush.imId(viewer.uid)));
        assertTrue(backend.served.contains("live/getroominfo"));
        assertTrue(backend.served.contains("q100/allprice"));
    }

    /** Logs the app's IM client in as TabMenuActivity does once the user is known. */
    private void imLogin() throws InterruptedException {
        ImEngine.getInstance().init2(SdkConfig.DEFAULT, new UserinfoProvider() {
            @Override
            public String getUid() {
                return TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString());
            }

            @Override
            public String getSign() {
                return UserInfoManager.INSTANCE.getLoginInfo().getSig();
            }

            @Override
            public String getNickName() {
                return UserInfoManager.INSTANCE.getUserInfo().getNickname();
            }

            @Override
            public String getAvatar() {
                return UserInfoManager.INSTANCE.getUserInfo().getAvatar();
            }

            @Override
            public int getLevel() {
                return 1;
            }
        });
        waitFor(() -> ImPush.imId(viewer.uid).equals(TIMManager.getInstance().getLoginUser()));
    }

    /** Opens the room as the hot list's click does: /live/enterroom, then the viewer screen with the list's extras. */
    private ViewerLiveActivity openRoom() throws InterruptedException {
        imLogin();
        Application app = RuntimeEnvironment.getApplication();
        TabViewModel tab = new TabViewModel(app);
        tab.enterroom(room.rid, "");
        waitFor(() -> tab.getEnterModelLiveData().getValue() != null);
        CommonParseModel<NewEnterModel> enter = tab.getEnterModelLiveData().getValue();
        LiveModel liveModel;
        synchronized (backend.state) {
            Gson gson = new Gson();
            liveModel = gson.fromJson(gson.toJson(RoomApi.liveModel(backend.state, room)), LiveModel.class);
        }
        ArrayList<LiveModel> list = new ArrayList<>();
        list.add(liveModel);
        ViewerLiveActivity.startToViewerLive(screen, liveModel, enter.data, list);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ViewerLiveActivity activity = Robolectric.buildActivity(ViewerLiveActivity.class, intent).setup().get();
        waitFor(() -> activity.viewerLiveFragment.isResumed());
        return activity;
    }

    /** Lets the room run frame by frame (16 ms of its clock at a time) until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(2);
        }
    }

    private static List<ChatLineModel> chatLines(ViewerLiveActivity activity) {
        RecyclerView lines = activity.viewerLiveFragment.getView().findViewById(R.id.rcvChatLine);
        return ((ChatMsgOhterAdapter) lines.getAdapter()).getDatas();
    }
}
