package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Backend;
import server.GiftApi;
import server.State;

/** The gift panel in a room: coins, sending, the combo, the backpack, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    private Backend backend;
    private State.User anchor;
    private State.User viewer;
    private GiftRoomHost room;

    @Before
    public void enterRoom() throws Exception {
        backend = GiftRoomHost.startBackend();
        // the anti-addiction check of the room's area, answered for a user who has filled it in
        backend.on("live/userAuthInfo", r -> backend.ok(Map.of("is_auth", "1", "is_new", "0", "send_coin", "0")));
        anchor = backend.state.newUser("13800000001", "小雪");
        viewer = GiftRoomHost.signIn(backend, "13800000002", "阿明", 100);
        GiftRoomHost.anchorUid = anchor.uid;
        GiftRoomHost.anchorName = anchor.nickname;
        room = Robolectric.buildActivity(GiftRoomHost.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private TextView text(int id) {
        return room.findViewById(id);
    }

    /** Opens the panel on the page and picks the gift at the position, as a tap does. */
    private void pick(int page, int position) throws Exception {
        room.openPanel(page);
        Backends.waitUntil(() -> "100.0".equals(text(R.id.strCoins).getText().toString())
                && "0".equals(UserInfoManager.INSTANCE.getUserInfo().getVip_level()));
        ((ViewPager) room.findViewById(R.id.viewpager)).setCurrentItem(page);
        Backends.waitUntil(() -> items(page) != null && items(page).getChildCount() > position);
        items(page).getChildAt(position).performClick();
    }

    private RecyclerView items(int page) {
        ViewPager pages = room.findViewById(R.id.viewpager);
        View current = pages.getChildAt(0) == null ? null : room.panel.getChildFragmentManager().getFragments().get(page).getView();
        return current == null ? null : current.findViewById(R.id.giftRecycler);
    }

    @Test
    public void sendingAGiftTakesTheCoinsAndShowsTheGiftLineAndBanner() throws Exception {
        pick(1, 0); // 奢华: 玫瑰, 10 coins
        text(R.id.btnSendGift).performClick();

        Backends.waitUntil(() -> room.bannerText() != null);
        assertEquals("阿明 送出 玫瑰 x1", room.bannerText());
        assertEquals("送给 小雪 玫瑰 x1", room.chatLines.get(0).normal_Msg);
        assertEquals(90, viewer.coins);
        assertEquals(10, GiftApi.of(backend).received(anchor.uid));
        assertEquals("90.0", text(R.id.strCoins).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.layoutTimeCount2).getVisibility());
    }
}
