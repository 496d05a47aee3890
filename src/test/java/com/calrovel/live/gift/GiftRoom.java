/*
 * Helpers that bring the app up against the local backend and put a viewer inside a live room,
 * shared by the gift tests. The expected order is start, signIn, imLogin when pushes are needed,
 * live for the anchor, then open. open returns the room fragment that the view and lookup helpers
 * read from, and stop clears the IM callback and the streams and then stops the backend. The
 * lookups return null instead of throwing while a panel, page, dialog or banner is not shown yet,
 * so they can be polled inside waitFor.
 */
package com.calrovel.live.gift;

import static com.calrovel.live.Backends.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.outroom.menu.ImLoginCallback;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.outroom.viewmodel.TabViewModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.fragment.ViewerLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.SdkConfig;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;
import com.tencent.rtmp.LiveStreams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.HomeApi;
import server.ImPush;
import server.State;

/** The live room as a viewer enters it from the hot list (as ViewerRoomTest does), for the gift tests. */
final class GiftRoom {

    private GiftRoom() {
    }

    /** The backend's replacement and the program's start (the splash reads the host config); frames come as the clock moves. */
    static Backend start() throws Exception {
        // With the choreographer paused, frames come only as the test moves the clock, so
        // animations do not run on their own.
        ShadowChoreographer.setPaused(true);
        Backend backend = Backends.startAndPointApp();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The start screen fetches the host config; once HOST_URL matches the backend's origin,
        // later requests go to the backend.
        waitFor(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        // The start activity is torn down once the config is in, leaving only the screens the
        // tests open.
        start.pause().stop().destroy();
        return backend;
    }

    static void stop(Backend backend) throws InterruptedException {
        // Passes false for the same callback that imLogin registers with true, and clears the
        // pushed streams before the backend stops.
        ImEngine.getInstance().registerTCLoginCallback(IM_LOGIN, false);
        LiveStreams.clear();
        Backends.stop(backend);
    }

    /**
     * A logged-in user with the coins the server holds for them, and their details as the home screen
     * loads them; the user has filled in the anti-addiction record the room area checks.
     */
    static State.User signIn(Backend backend, String phone, String nickname, long coins) throws InterruptedException {
        State.User user = Backends.signIn(backend, phone, nickname);
        user.coins = coins;
        backend.state.profile(user.uid).addictionAuth = true;
        // Runs after the coins are set, so any balance in the loaded details is the one the server
        // holds.
        Backends.loadUserInfo();
        return user;
    }

    /**
     * One callback instance for the whole run, so stop passes back exactly the object imLogin
     * registered.
     */
    private static final ImLoginCallback IM_LOGIN = new ImLoginCallback();

    /** The app's IM login as the main screen does it once the user is known; on success it joins the big group. */
    static void imLogin(State.User user) throws InterruptedException {
        ImEngine.getInstance().registerTCLoginCallback(IM_LOGIN, true);
        ImEngine.getInstance().init2(SdkConfig.DEFAULT, Backends.STORED_USER);
        // Finished once the server's relay lists the user's IM id in the big group, from which
        // point group pushes can reach the app.
        waitFor(() -> ImRelay.getInstance().getGroupMembers(ImPush.BIG_GROUP).contains(ImPush.imId(user.uid)));
    }

    /** The anchor's room, live. */
    static State.Room live(Backend backend, State.User anchor) {
        // Taken on backend.state, the lock the tests hold around every read or change of the
        // server state.
        synchronized (backend.state) {
            State.Room room = backend.state.newRoom(anchor, anchor.nickname + "的直播间");
            room.live = true;
            // The room also gets an IM chat room with the anchor in it and a pushed stream under
            // its stream id, so the viewer screen can join both.
            ImPush.openRoom(room.chatRoomId, anchor.uid);
            LiveStreams.push(room.stream);
            return room;
        }
    }

    /** Opens the room as the hot list's click does: /live/enterroom, then the viewer screen; its room fragment. */
    static ViewerLiveFragment open(Backend backend, State.Room room) throws InterruptedException {
        TabViewModel tab = new TabViewModel(RuntimeEnvironment.getApplication());
        // Goes through the app's own enterroom call; its reply is the enter model the viewer
        // screen needs alongside the live model.
        tab.enterroom(room.rid, "");
        waitFor(() -> tab.getEnterModelLiveData().getValue() != null);
        CommonParseModel<NewEnterModel> enter = tab.getEnterModelLiveData().getValue();
        LiveModel live;
        synchronized (backend.state) {
            // The live model is what the server's hot list would hold for this room, passed
            // through JSON into the app's LiveModel so its fields are parsed as from a real reply.
            live = new Gson().fromJson(new Gson().toJson(HomeApi.liveModel(backend.state, room, "")), LiveModel.class);
        }
        // A throwaway activity calls the app's own static starter; the intent it records is then
        // built into the real ViewerLiveActivity with the extras a click would carry.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewerLiveActivity.startToViewerLive(screen, live, enter.data, new ArrayList<>(List.of(live)));
        ViewerLiveActivity activity = Robolectric.buildActivity(ViewerLiveActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewerLiveFragment shown = activity.viewerLiveFragment;
        // the room's info and its backpack (fetched on entering, read by the gift panel's backpack page) are in
        waitFor(() -> shown.isResumed() && new ViewModelProvider(shown).get(LiveRoomViewModel.class).getRoomInfoLiveData().getValue() != null
                && new ViewModelProvider(shown).get(LiveRoomViewModel.class).getRucksackLiveData().getValue() != null);
        return shown;
    }

    static <T extends View> T view(Fragment room, int id) {
        // Searches the whole activity, not just the fragment, so views of sibling fragments such
        // as the gift panel are found too.
        return room.requireActivity().findViewById(id);
    }

    static String text(Fragment room, int id) {
        return GiftRoom.<TextView>view(room, id).getText().toString();
    }

    /** The dialog of the type that the room shows, once its view is there; null before. */
    static <T extends Fragment> T dialog(Fragment room, Class<T> type) {
        // Searches the room's parent fragment manager, where the room adds its dialogs; a dialog
        // that is added but not yet inflated counts as absent.
        for (Fragment shown : room.getParentFragmentManager().getFragments()) {
            if (type.isInstance(shown) && shown.getView() != null) {
                return type.cast(shown);
            }
        }
        return null;
    }

    /** The first grid of gifts on a page of the room's gift panel, once shown. */
    static RecyclerView items(Fragment room, int page) {
        // The panel is the fragment tagged gift. Its pages carry the tags FragmentPagerAdapter
        // gives them, built from the pager's id and the page index, so a page the pager has not
        // created yet yields null.
        Fragment panel = room.getParentFragmentManager().findFragmentByTag("gift");
        Fragment fragment = panel == null ? null : panel.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.giftRecycler);
    }

    /** The room's chat lines. */
    static List<ChatLineModel> chatLines(Fragment room) {
        // Reads the chat adapter's list directly, so lines are found whether or not the list has
        // scrolled to them.
        return ((ChatMsgOhterAdapter) GiftRoom.<RecyclerView>view(room, R.id.rcvChatLine).getAdapter()).getDatas();
    }

    /** The text of the first gift banner of the room's gift layer on show, or null. */
    static String bannerText(Fragment room) {
        View banner = view(room, R.id.tvGiftComboNum);
        // isShown needs the view and all its ancestors to be visible, so a hidden banner gives
        // null. The sender, description and count are joined with spaces, giving lines such as 阿明
        // 送出 玫瑰 x1.
        return banner == null || !banner.isShown() ? null
                : text(room, R.id.tvGiftSender) + " " + text(room, R.id.tvGiftDesc) + " " + ((TextView) banner).getText();
    }
}
