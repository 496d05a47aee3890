/*
 * Covers the room's goddess and raider features end to end: taps in a viewer room against the
 * local backend, with the server's state read and changed directly between steps. Setup opens a
 * live room for the anchor and signs in a viewer with 150 coins, and each test opens the room
 * through GiftRoom.open. To reach the next day, a test sets the gift API's clock offset under the
 * state lock and reopens the room, which then shows the previous day's draw and payouts. Dialogs
 * are reached through tap, which clicks a room view and polls until a dialog of the given type has
 * its view.
 */
package com.calrovel.live.gift;

import static com.calrovel.live.Backends.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.dialog.BaseWebDialog;
import com.calrovel.live.room.dialog.GoddessRecordWebDialog;
import com.calrovel.live.room.dialog.GoddessRewardDialog;
import com.calrovel.live.room.dialog.GoddessRuleDialog;
import com.calrovel.live.room.dialog.TodayRewardTipDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;
import server.GiftApi;
import server.State;

/** The goddess activities of the viewer room (pick goddess, goddess reward, the kiss record) and the raider round. */
@RunWith(RobolectricTestRunner.class)
public class GoddessTest {

    /**
     * One day in milliseconds, the amount the server's clock is moved to reach the next day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Backend backend;
    private GiftApi gifts;
    private State.Room live;
    private State.User viewer;

    @Before
    public void signIn() throws Exception {
        backend = GiftRoom.start();
        gifts = GiftApi.of(backend);
        live = GiftRoom.live(backend, backend.state.newUser("13800000001", "小雪"));
        // 150 coins allow one 100-coin support and leave 50, which the second support then fails
        // against.
        viewer = GiftRoom.signIn(backend, "13800000002", "阿明", 150);
    }

    @After
    public void stopBackend() throws InterruptedException {
        GiftRoom.stop(backend);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the room's view, and the dialog of the type it shows once its view is there. */
    private static <T extends Fragment> T tap(Fragment room, int id, Class<T> shown) throws InterruptedException {
        GiftRoom.view(room, id).performClick();
        // Polls until a fragment of that type is added with its view inflated, so callers can read
        // its views straight away.
        waitFor(() -> GiftRoom.dialog(room, shown) != null);
        return GiftRoom.dialog(room, shown);
    }

    /** The room's pick goddess button, among the top bar's more icons. */
    private View openPick() throws Exception {
        Fragment room = GiftRoom.open(backend, live);
        GiftRoom.view(room, R.id.ivTopMore).performClick();
        View page = tap(room, R.id.ivPickGoddess, PickGoddessDialog.class).getView();
        // The per-support price appearing shows the dialog's data has loaded, after which callers
        // read the page's other figures.
        waitFor(() -> text(page, R.id.tvSupportHigh).equals("100金币/次"));
        return page;
    }

    @Test
    public void pickingAGoddessTakesTheCoinsAndTheDaysDrawPaysHerSupporters() throws Exception {
        View page = openPick();
        // The first two taps choose a goddess and the 100-coin option; the payout check below
        // treats this choice as goddess index 2.
        page.findViewById(R.id.frameLayout2).performClick();
        page.findViewById(R.id.tvSupportHigh).performClick();
        page.findViewById(R.id.btnSupport).performClick();
        // The support count changing to one marks the server's reply; by then the coins have
        // fallen from 150 to 50.
        waitFor(() -> text(page, R.id.tvSupportTime2).equals("1次"));
        assertEquals("1人", text(page, R.id.tvSupportPeopleNum2));
        assertEquals("我的支持：100", text(page, R.id.tvMySupportNum));
        assertEquals(50, viewer.coins);

        page.findViewById(R.id.btnSupport).performClick(); // 100 more than the 50 left
        // The server refuses with the recharge toast and takes nothing.
        waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, viewer.coins);

        // the next day, back in the room: yesterday's goddess is drawn, and her supporters share what was put in
        int chosen;
        // Under the lock, the clock moves a day and the previous day's drawn goddess is read from
        // the server, so the expected payout follows the actual draw.
        synchronized (backend.state) {
            gifts.clockOffsetMillis = DAY;
            chosen = gifts.pickedGoddess(GiftApi.day(gifts.now() - DAY));
        }
        // Only this viewer supported goddess 2, with 100 coins, so a win returns the whole 100 and
        // any other draw pays nothing.
        long won = chosen == 2 ? 100 : 0;
        View next = openPick();
        // The new day starts with no supports.
        assertEquals("0次", text(next, R.id.tvSupportTime2));
        next.findViewById(R.id.btnPickHistory).performClick();
        RecyclerView history = next.findViewById(R.id.historyRecycler);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(GiftApi.GODDESS_NAMES[chosen] + "女神", text(history.getChildAt(0), R.id.tvNickname));
        assertEquals(String.valueOf(won), text(history.getChildAt(0), R.id.tvRewardCoin));
        // The 50 left after supporting, plus the payout: 150 after a win, 50 otherwise.
        assertEquals(50 + won, viewer.coins);
    }

    /**
     * Adds a gift record on the server at the server's current time, as if the gift had been sent
     * in this room; no coins are taken from the sender.
     */
    private void sendGoddessGift(State.User from, String giftId, long coins) {
        synchronized (backend.state) {
            State.GiftRecord kiss = new State.GiftRecord();
            kiss.senderUid = from.uid;
            kiss.anchorUid = live.uid;
            kiss.giftId = giftId;
            kiss.count = 1;
            kiss.coins = coins;
            kiss.time = gifts.now();
            backend.state.gifts.add(kiss);
        }
    }

    @Test
    public void goddessGiftsMakeTheAdoreRankingAndTheDaysWinnerIsPaid() throws Exception {
        State.User other;
        synchronized (backend.state) {
            other = backend.state.newUser("13800000003", "小李");
        }
        sendGoddessGift(viewer, "14", 300); // 魅力之吻 x3
        sendGoddessGift(other, "14", 100);

        // the room's today's reward button on the top bar
        Fragment room = GiftRoom.open(backend, live);
        GoddessRewardDialog reward = tap(room, R.id.ivTodayReward, GoddessRewardDialog.class);
        // Today's reward of 40 is a tenth of the 400 coins of gift 14. The viewer's 300 of those
        // 400 gives 75.00%, and the other user's 100 gives 25.00%.
        waitFor(() -> text(reward.getView(), R.id.tvTodayReward).equals("40") && text(reward.getView(), R.id.tvMyProbability).equals("75.00%"));
        View sheet = reward.getView();
        // The viewer's adore figure is their 300 coins of goddess gifts, shown with two decimals.
        assertEquals("300.00", text(sheet, R.id.tvMyAdore));
        // The sheet's first child fragment is taken as the ranking page, whose rows put the larger
        // giver first.
        Fragment charm = reward.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = charm.getView().findViewById(R.id.x_recycler);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("阿明", text(rows.getChildAt(0), R.id.tvNickname));
        assertEquals("25.00%", text(rows.getChildAt(1), R.id.tvProbability));

        sheet.findViewById(R.id.ivRuleImg).performClick();
        waitFor(() -> reward.getChildFragmentManager().findFragmentByTag("goddessRuleDialog") != null);
        GoddessRuleDialog rule = (GoddessRuleDialog) reward.getChildFragmentManager().findFragmentByTag("goddessRuleDialog");
        waitFor(() -> rule.getView() != null);
        assertTrue(text(rule.getView(), R.id.tvRule).contains("规则说明"));
        GiftRoom.view(room, R.id.ivTodayReward).performClick(); // the button closes the sheet again
        waitFor(() -> !reward.isAdded());

        // the next day, back in the room: the charm goddess's winner takes a tenth of her gifts
        synchronized (backend.state) {
            // Moving a day forward makes yesterday's gifts the ones the draw settles.
            gifts.clockOffsetMillis = DAY;
        }
        Fragment again = GiftRoom.open(backend, live);
        GoddessRewardDialog later = tap(again, R.id.ivTodayReward, GoddessRewardDialog.class);
        waitFor(() -> !text(later.getView(), R.id.tvLastReward).isEmpty());
        assertEquals("40", text(later.getView(), R.id.tvLastReward));
        // The winner is read from the sheet because the draw is weighted, not fixed: the viewer
        // ends at 150 + 40 = 190, and the other user at 40.
        State.User winner = text(later.getView(), R.id.tvLastNickName).equals("阿明") ? viewer : other;
        assertEquals(winner == viewer ? 190 : 40, winner.coins);
        // No goddess gifts have been sent yet on the new day.
        assertEquals("0", text(later.getView(), R.id.tvTodayReward));
    }

    @Test
    public void theKissRecordPageListsTheGoddesssGiftsOfTheDay() throws Exception {
        // Gift 15 is recorded for the viewer before the room opens, so the record page has one
        // line for today.
        sendGoddessGift(viewer, "15", 100); // 幸运之吻
        // the gift panel's goddess kiss, then its record bar
        Fragment room = GiftRoom.open(backend, live);
        GiftRoom.view(room, R.id.btnGift).performClick();
        waitFor(() -> GiftRoom.items(room, 1) != null);
        GiftRoom.<ViewPager>view(room, R.id.viewpager).setCurrentItem(1);
        // The kiss is found by its name rather than by its position in the page's grid.
        waitFor(() -> kiss(GiftRoom.items(room, 1), "幸运之吻") != null);
        kiss(GiftRoom.items(room, 1), "幸运之吻").performClick();
        // Selecting the kiss shows the rlGoddessKiss bar, whose tap opens the record web dialog.
        GoddessRecordWebDialog record = tap(room, R.id.rlGoddessKiss, GoddessRecordWebDialog.class);
        // The dialog's URL names goddess 2; fetching the same path from the backend lets the
        // page's content be checked directly.
        assertTrue(record.mWebTransportModel.url.endsWith("/kissRecord?goddess=2"));
        String url = backend.origin() + "/web/kissRecord?goddess=2";
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("幸运之吻记录") && page.contains("阿明") && page.contains("幸运之吻 x1"));
        }
        // The close button's id comes from a different R class than the room's own views.
        record.getView().findViewById(com.kuaimao.video.R.id.ivClose).performClick();
        waitFor(() -> !record.isAdded());
    }

    /**
     * Scans only the cells the grid has laid out, and accepts a null grid while the page is still
     * being built.
     */
    private static View kiss(RecyclerView grid, String name) {
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.strName))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTodayRewardTipLeadsToTheNobilityPage() throws Exception {
        // the room's today's reward page (bottom bar) asks for the tip through its bridge
        Fragment room = GiftRoom.open(backend, live);
        BaseWebDialog rewards = tap(room, R.id.btnTodayReward, BaseWebDialog.class);
        // Takes the bridge the web dialog registered as appInterface and calls callVipModal by
        // reflection, as the page's script would.
        Object bridge = shadowOf(rewards.mWebView).getJavascriptInterface("appInterface");
        java.lang.reflect.Method callVipModal = bridge.getClass().getMethod("callVipModal", String.class);
        // setAccessible lets the call go through even if the bridge's class is not public.
        callVipModal.setAccessible(true);
        callVipModal.invoke(bridge, "开通贵族即可参与今日奖励");
        waitFor(() -> GiftRoom.dialog(room, TodayRewardTipDialog.class) != null);
        TodayRewardTipDialog tip = GiftRoom.dialog(room, TodayRewardTipDialog.class);
        assertEquals("开通贵族即可参与今日奖励", text(tip.getView(), R.id.tvMsg));
        tip.getView().findViewById(R.id.btnBuy).performClick();
        // The buy button starts an activity from the room's screen; its intent carries a
        // WebTransportModel under msgBanner that points at the nobility page, with the room's
        // anchor as agentId.
        Intent opened = shadowOf(room.requireActivity()).getNextStartedActivity();
        WebTransportModel page = (WebTransportModel) opened.getSerializableExtra("msgBanner");
        assertTrue(page.url.endsWith("/func/vipLevel"));
        assertEquals(live.uid, page.agentId);
        waitFor(() -> !tip.isAdded());
    }

    @Test
    public void aRaiderRoundCountsEachUsersSmashesAndListsTheWinnersAtItsEnd() throws Exception {
        // The IM login comes first, because the raider start reaches the app as a group push and
        // the viewer has to be in the big group to get it.
        GiftRoom.imLogin(viewer);
        Fragment room = GiftRoom.open(backend, live);
        synchronized (backend.state) {
            gifts.startRaider(); // the server tells every app
        }
        waitFor(() -> GiftRoom.dialog(room, RaiderStartDialogFragment.class) != null);
        assertTrue(text(GiftRoom.dialog(room, RaiderStartDialogFragment.class).getView(), R.id.tvContent).contains("夺宝奇兵"));

        synchronized (backend.state) {
            // 12 hammers on the server, and each smash passes the number to spend: 12 - 4 = 8
            // after the first and 8 - 8 = 0 after the second.
            gifts.hammers.put(viewer.uid, 12);
        }
        // The smashes go through the app's own view model for the signed-in user, not through taps
        // in the room.
        EggyGameViewModel eggs = new EggyGameViewModel(RuntimeEnvironment.getApplication(), null);
        eggs.smashEgg("4");
        waitFor(() -> gifts.hammers.get(viewer.uid) == 8);
        GiftRoom.view(room, R.id.ivTopMore).performClick();
        RaiderAwardDialogFragment round = tap(room, R.id.ivRaider, RaiderAwardDialogFragment.class);
        // 4/10 counts this user's four smashes against the round's figure of 10, shown as 未达成.
        waitFor(() -> text(round.getView(), R.id.tvEggyNum).equals("4/10"));
        assertEquals("当前参与名单", text(round.getView(), R.id.tvTitle));
        assertEquals("未达成", text(round.getView(), R.id.tvEggyStatus));
        // The sheet is dismissed and waited out, so that at the round's end the award sheet can be
        // seen reappearing without a tap.
        round.dismiss();
        waitFor(() -> GiftRoom.dialog(room, RaiderAwardDialogFragment.class) == null);

        eggs.smashEgg("8");
        waitFor(() -> gifts.hammers.get(viewer.uid) == 0);
        synchronized (backend.state) {
            // Ending the round after this viewer's 12 smashes should list them among the winners.
            gifts.endRaider();
        }
        waitFor(() -> GiftRoom.dialog(room, RaiderAwardDialogFragment.class) != null // the same sheet, now the round's end
                && text(GiftRoom.dialog(room, RaiderAwardDialogFragment.class).getView(), R.id.tvTitle).equals("本轮获奖名单")
                && ((RecyclerView) GiftRoom.dialog(room, RaiderAwardDialogFragment.class).getView().findViewById(R.id.recyclerAward)).getChildCount() == 1);
        // One award row: the viewer, with the prize name the server gives for the round.
        View end = GiftRoom.dialog(room, RaiderAwardDialogFragment.class).getView();
        assertEquals("本轮获奖名单", text(end, R.id.tvTitle));
        View row = ((RecyclerView) end.findViewById(R.id.recyclerAward)).getChildAt(0);
        assertEquals("阿明", text(row, R.id.tvNickname));
        assertEquals("清明上河图碎片", text(row, R.id.tvAwardName));
    }
}
