/*
 * Runs the gift panel inside a real viewer room against the local backend and checks both the
 * screen and the server state after each action. Setup starts the app through GiftRoom, creates
 * the anchor and signs in a viewer who holds 100 coins; the room itself opens only on the first
 * pick. pick opens the panel, waits until its balance and VIP level have loaded, turns to a page
 * and taps a gift. The test then taps send and reads the banner, the chat lines, the coin and
 * diamond counters and the combo badge. The refusal cases change the server's coins or backpack
 * between loading and sending, so that the server rejects the send rather than the panel.
 */
package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import server.GiftApi;
import server.State;

/** The gift panel in a room: coins, sending, the combo, the backpack, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    private Backend backend;
    private State.User anchor;
    private State.User viewer;
    /**
     * Null until the first pick, which opens the room once; later picks in the same test reuse it.
     */
    private Fragment room;

    @Before
    public void signIn() throws Exception {
        backend = GiftRoom.start();
        anchor = backend.state.newUser("13800000001", "小雪");
        // Starts with 100 coins, so the sending test expects 90 after a 10-coin gift.
        viewer = GiftRoom.signIn(backend, "13800000002", "阿明", 100);
    }

    @After
    public void stopBackend() throws InterruptedException {
        GiftRoom.stop(backend);
    }

    private TextView text(int id) {
        return GiftRoom.view(room, id);
    }

    /** Opens the panel with the room's gift button (backpack button for page 3) and picks the gift at the position, as a tap does. */
    private void pick(int page, int position) throws Exception {
        if (room == null) {
            room = GiftRoom.open(backend, GiftRoom.live(backend, anchor));
        }
        text(page == 3 ? R.id.btnBackPack : R.id.btnGift).performClick();
        // the panel's own balance answer (q101/mycoinremain) is in: a later one would write over a send's balance
        Backends.waitFor(() -> GiftRoom.items(room, page) != null && String.format("%.1f", (double) viewer.coins).equals(text(R.id.strCoins).getText().toString())
                && new ViewModelProvider(room.getParentFragmentManager().findFragmentByTag("gift")).get(LiveRoomViewModel.class).getMyCoinNumLiveData().getValue() != null
                && "0".equals(UserInfoManager.INSTANCE.getUserInfo().getVip_level()));
        ((ViewPager) GiftRoom.view(room, R.id.viewpager)).setCurrentItem(page);
        // Pages are built lazily, so this waits until the grid has more children than the
        // position; clicking a child that is not there yet would throw.
        Backends.waitFor(() -> GiftRoom.items(room, page) != null && GiftRoom.items(room, page).getChildCount() > position);
        GiftRoom.items(room, page).getChildAt(position).performClick();
    }

    @Test
    public void sendingAGiftTakesTheCoinsAndShowsTheGiftLineAndBanner() throws Exception {
        pick(1, 0); // 奢华: 玫瑰, 10 coins
        text(R.id.btnSendGift).performClick();

        // Waiting for the banner gives the send's reply time to arrive before the coin and diamond
        // figures are read.
        Backends.waitFor(() -> GiftRoom.bannerText(room) != null);
        assertEquals("阿明 送出 玫瑰 x1", GiftRoom.bannerText(room));
        assertTrue(GiftRoom.chatLines(room).stream().anyMatch(line -> "送给 小雪 玫瑰 x1".equals(line.normal_Msg)));
        // 100 at the start, minus one rose at 10 coins.
        assertEquals(90, viewer.coins);
        // the anchor's share (charge_assign 50 %), in the server's figures and the room's
        assertEquals(5, GiftApi.of(backend).received(anchor.uid), 0);
        // Diamonds are shown with two decimals and coins with one: 5 becomes 5.00 and 90 becomes
        // 90.0.
        assertEquals("5.00", text(R.id.tvMyDiamond).getText().toString());
        assertEquals("90.0", text(R.id.strCoins).getText().toString());
        // The combo countdown button appears after a successful send; the refusal test expects it
        // to stay hidden.
        assertEquals(View.VISIBLE, GiftRoom.view(room, R.id.layoutTimeCount2).getVisibility());
        assertNotNull(GiftRoom.<android.widget.ImageView>view(room, R.id.iv_combo_num).getDrawable()); // the x1 badge
    }

    @Test
    public void tooFewCoinsAreRefusedByThePanelAndThenByTheServer() throws Exception {
        // The number of gift records before the attempts, used later to show that none were added.
        int sent = backend.state.gifts.size();
        viewer.coins = 5; // the panel shows the server's balance
        // With 5 coins against a 10-coin rose, the panel's own check refuses the send and shows
        // its balance dialog.
        pick(1, 0);
        text(R.id.btnSendGift).performClick();
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
        // No buygrab request reached the server, so the refusal came from the panel alone.
        assertTrue(backend.served.stream().noneMatch(path -> path.equals("q100/buygrab")));

        // the panel's balance is stale: the coins went elsewhere after it loaded them
        viewer.coins = 100;
        // The pick loads a balance of 100, which passes the panel's check; dropping the coins to 5
        // straight after means only the server sees the shortfall.
        pick(1, 0);
        viewer.coins = 5;
        text(R.id.btnSendGift).performClick();
        // The server's refusal arrives as this toast.
        Backends.waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, viewer.coins);
        // Nothing was recorded, and neither the combo button nor the banner appeared.
        assertEquals(sent, backend.state.gifts.size());
        assertEquals(View.GONE, GiftRoom.view(room, R.id.layoutTimeCount2).getVisibility());
        assertNull(GiftRoom.bannerText(room));
    }

    @Test
    public void theBackpackListsWhatTheUserHoldsAndSendingMoreThanHeldIsRefused() throws Exception {
        int sent = backend.state.gifts.size();
        GiftApi gifts = GiftApi.of(backend);
        // This is put on the server before pick opens the room, because the backpack page lists
        // what the room fetched when it was entered.
        gifts.backpack(viewer.uid).put("32", 2); // 水晶鞋, won in the egg game
        pick(3, 0);
        RecyclerView pack = GiftRoom.items(room, 3);
        assertEquals("水晶鞋", ((TextView) pack.getChildAt(0).findViewById(R.id.strName)).getText().toString());
        assertEquals("2", ((TextView) pack.getChildAt(0).findViewById(R.id.tv_pack_num)).getText().toString());

        text(R.id.btnSendGift).performClick();
        Backends.waitFor(() -> GiftRoom.bannerText(room) != null);
        // A backpack send uses up one of the two pieces and no coins, yet the anchor is still
        // credited 50, and the panel shows that credit as 50.00.
        assertEquals(1, (int) gifts.backpack(viewer.uid).get("32"));
        assertEquals(100, viewer.coins);
        assertEquals(50, gifts.received(anchor.uid), 0);
        assertEquals("50.00", text(R.id.tvMyDiamond).getText().toString());

        gifts.backpack(viewer.uid).put("32", 0); // used up on another device
        // A tap on the combo countdown sends the same gift again, but the server now finds none
        // held.
        GiftRoom.view(room, R.id.layoutTimeCount2).performClick();
        Backends.waitFor(() -> "道具数量不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also hides the gift panel's root view.
        assertEquals(View.GONE, GiftRoom.view(room, R.id.giftRootView).getVisibility());
        // Only the first backpack send was recorded.
        assertEquals(sent + 1, backend.state.gifts.size());
    }

    /**
     * Joins the text of every TextView under the view, depth first and separated by spaces, so a
     * dialog's message can be searched whatever its layout.
     */
    private static String shownText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(shownText(group.getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }
}
