package com.calrovel.live.home;

import static com.calrovel.live.home.HomeSupport.click;
import static com.calrovel.live.home.HomeSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.outroom.tab.TabNewFollowFragemnt;
import com.calrovel.live.outroom.tab.TabNewStartFragemnt;
import com.calrovel.live.outroom.tab.TabPKFragemnt;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.ConstantCacha;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Backend;
import server.State;

/** The home screen's live lists, and what a click on a room does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeListsTest {

    private Backend backend;
    private State.User user;

    @Before
    public void startBackend() throws Exception {
        backend = Backends.startAndPointApp();
        user = Backends.signIn(backend, "13800000001", "viewer");
        HomeSupport.appStarted(backend);
    }

    @After
    public void stopBackend() {
        ConstantCacha.isXBCharge = false;
        ConstantCacha.isReCharge = false;
        App.secretPsd = "";
        backend.stop();
    }

    @Test
    public void hotListShowsServerRoomsPullToRefreshReloadsThemAndBannerOpensItsPage() throws Exception {
        HomeFragment home = HomeSupport.show(new HomeFragment());
        TabHotFragemnt hot = HomeSupport.child(home, TabHotFragemnt.class);
        RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
        // the most gifted anchors first
        Backends.waitUntil(() -> names(head).size() == 4);
        assertEquals(Arrays.asList("木子", "小鹿", "阿星", "糖糖"), names(head));

        synchronized (backend.state) {
            State.User anchor = backend.state.newUser("13900000099", "新主播");
            backend.state.newRoom(anchor, "").live = true;
        }
        SmartRefreshLayout refresh = hot.requireView().findViewById(R.id.srTabLayout);
        assertTrue(refresh.autoRefresh());
        Backends.waitUntil(() -> names(head).size() == 5);
        assertEquals("新主播", names(head).get(4));

        RecyclerView banners = hot.requireView().findViewById(R.id.recyclerBanner);
        Backends.waitUntil(() -> names(banners).size() == 2);
        click(banners, 0);
        Intent web = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.origin() + "/web/banner/1", ((WebTransportModel) web.getSerializableExtra("msgBanner")).url);
    }

    @Test
    public void passwordRoomAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        HomeFragment home = HomeSupport.show(new HomeFragment());
        TabHotFragemnt hot = HomeSupport.child(home, TabHotFragemnt.class);
        RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
        Backends.waitUntil(() -> names(head).size() == 4);

        click(head, 3);
        Backends.waitUntil(() -> hot.getChildFragmentManager().findFragmentByTag("dialog") != null);
        DeblockingFragmentDialog dialog = (DeblockingFragmentDialog) hot.getChildFragmentManager().findFragmentByTag("dialog");
        View form = dialog.requireView();
        ((EditText) form.findViewById(R.id.tv_import_deblocking_psd)).setText("000000");
        form.findViewById(R.id.btn_affirm_deblocking).performClick();
        Backends.waitUntil(() -> "房间密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isAdded());
        assertNull(shadowOf(home.requireActivity()).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.tv_import_deblocking_psd)).setText("123456");
        form.findViewById(R.id.btn_affirm_deblocking).performClick();
        Intent room = waitForStarted(home);
        assertEquals(ViewerLiveActivity.class.getName(), room.getComponent().getClassName());
        LiveModel entered = room.getParcelableExtra("chatRoomMsg");
        assertEquals("糖糖", entered.getHost().getUsername());
        assertEquals(4, room.getParcelableArrayListExtra("roomList").size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void roomClickEntersThroughTheServerUnlessBlacklistedOrGatedByFirstCharge() throws Exception {
        HomeFragment home = HomeSupport.show(new HomeFragment());
        TabHotFragemnt hot = HomeSupport.child(home, TabHotFragemnt.class);
        RecyclerView head = hot.requireView().findViewById(R.id.headRecycler);
        Backends.waitUntil(() -> names(head).size() == 4);

        click(head, 1);
        Intent room = waitForStarted(home);
        assertEquals("小鹿", ((LiveModel) room.getParcelableExtra("chatRoomMsg")).getHost().getUsername());
        NewEnterModel enter = room.getParcelableExtra("fragmentData");
        assertEquals("小鹿", enter.getAnchor().getNickname());

        synchronized (backend.state) {
            backend.state.rooms.get(enter.getAnchor().getId()).blacklist.put(user.uid, 0L);
        }
        int served = backend.served.size();
        click(head, 1);
        Backends.waitUntil(() -> backend.served.size() > served && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(HomeSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已经被该房间列入黑名单了!"));
        assertNull(shadowOf(home.requireActivity()).getNextStartedActivity());

        // the first-charge switch on, for a user who never charged: the top two rooms ask to charge
        ConstantCacha.isXBCharge = true;
        ConstantCacha.isReCharge = false;
        int before = backend.served.size();
        click(head, 0);
        Backends.waitUntil(() -> hot.getChildFragmentManager().findFragmentByTag("firstChargeDialog") != null);
        assertTrue(hot.getChildFragmentManager().findFragmentByTag("firstChargeDialog") instanceof FirstChargeDialog);
        assertFalse(backend.served.subList(before, backend.served.size()).contains("live/enterroom"));
        click(head, 2);
        assertEquals("阿星", ((LiveModel) waitForStarted(home).getParcelableExtra("chatRoomMsg")).getHost().getUsername());
    }

    @Test
    public void eachTabListsItsOwnRoomsAndEntersThem() throws Exception {
        synchronized (backend.state) {
            State.User xiaolu = backend.state.userByPhone("13900000001");
            State.User axing = backend.state.userByPhone("13900000002");
            backend.state.followsOf(user.uid).add(axing.uid);
            // the two anchors in a PK with each other
            backend.state.rooms.get(xiaolu.uid).pkUid = axing.uid;
            backend.state.rooms.get(axing.uid).pkUid = xiaolu.uid;
        }
        HomeFragment home = HomeSupport.show(new HomeFragment());
        assertEquals(Arrays.asList("阿星"), tab(home, 0, TabNewFollowFragemnt.class));
        assertEquals(Arrays.asList("小鹿", "阿星"), tab(home, 2, TabPKFragemnt.class));
        assertEquals(Arrays.asList("木子", "糖糖", "阿星", "小鹿"), tab(home, 3, TabNewStartFragemnt.class));
        assertEquals(Arrays.asList("小鹿", "糖糖"), tab(home, 4, TabTalentFragemnt.class));
        assertEquals(Arrays.asList("木子", "阿星"), tab(home, 5, TabChatFragemnt.class));
    }

    @Test
    public void followTabLoadsMorePagesUntilTheServerHasNoMore() throws Exception {
        synchronized (backend.state) {
            for (int i = 0; i < 22; i++) {
                State.User anchor = backend.state.newUser("1370000" + (1000 + i), "主播" + i);
                backend.state.newRoom(anchor, "").live = true;
                backend.state.followsOf(user.uid).add(anchor.uid);
            }
        }
        HomeFragment home = HomeSupport.show(new HomeFragment());
        assertEquals(20, tab(home, 0, TabNewFollowFragemnt.class).size());
        TabNewFollowFragemnt follow = HomeSupport.child(home, TabNewFollowFragemnt.class);
        RecyclerView list = follow.requireView().findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = follow.requireView().findViewById(R.id.srTabLayout);
        assertTrue(refresh.autoLoadMore());
        Backends.waitUntil(() -> names(list).size() == 22);
        assertEquals("主播21", names(list).get(21));
        ShadowToast.reset();
        refresh.finishLoadMore();
        assertTrue(refresh.autoLoadMore());
        assertEquals("沒有更多了", ShadowToast.getTextOfLatestToast());
    }

    /** The rooms a tab lists once it is selected and has loaded them. */
    private static java.util.List<String> tab(HomeFragment home, int index, Class<? extends Fragment> type) throws Exception {
        ((androidx.viewpager.widget.ViewPager) home.requireView().findViewById(R.id.mAbSlidingTabView)).setCurrentItem(index);
        Backends.waitUntil(() -> HomeSupport.child(home, type) != null && HomeSupport.child(home, type).getView() != null);
        RecyclerView list = HomeSupport.child(home, type).requireView().findViewById(R.id.recyclerview);
        Backends.waitUntil(() -> !names(list).isEmpty());
        // a tap on its first room enters that room
        click(list, 0);
        LiveModel entered = waitForStarted(home).getParcelableExtra("chatRoomMsg");
        assertEquals(names(list).get(0), entered.getHost().getUsername());
        return names(list);
    }

    private static Intent waitForStarted(Fragment fragment) throws Exception {
        Intent[] started = new Intent[1];
        Backends.waitUntil(() -> (started[0] = shadowOf(fragment.requireActivity()).getNextStartedActivity()) != null);
        return started[0];
    }
}
