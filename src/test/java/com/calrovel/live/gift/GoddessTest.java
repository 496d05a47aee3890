package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.dialog.GoddessRecordWebDialog;
import com.calrovel.live.room.dialog.GoddessRewardDialog;
import com.calrovel.live.room.dialog.GoddessRuleDialog;
import com.calrovel.live.room.dialog.TodayRewardTipDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.env.WebUrlConfig;
import com.quararen.frame.mvvm.ViewModelFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;
import server.GiftApi;
import server.State;

/** The goddess activities of the room (pick goddess, goddess reward) and the raider round. */
@RunWith(RobolectricTestRunner.class)
public class GoddessTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Backend backend;
    private GiftApi gifts;
    private State.User viewer;
    private FragmentActivity room;

    @Before
    public void signIn() throws Exception {
        backend = GiftRoomHost.startBackend();
        gifts = GiftApi.of(backend);
        viewer = GiftRoomHost.signIn(backend, "13800000002", "阿明", 150);
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private PickGoddessDialog openPick() throws Exception {
        PickGoddessDialog pick = new PickGoddessDialog();
        pick.show(room.getSupportFragmentManager(), "pick");
        Backends.waitUntil(() -> pick.getView() != null && text(pick.getView(), R.id.tvSupportHigh).equals("100金币/次"));
        return pick;
    }

    @Test
    public void pickingAGoddessTakesTheCoinsAndTheDaysDrawPaysHerSupporters() throws Exception {
        View page = openPick().getView();
        page.findViewById(R.id.frameLayout2).performClick();
        page.findViewById(R.id.tvSupportHigh).performClick();
        page.findViewById(R.id.btnSupport).performClick();
        Backends.waitUntil(() -> text(page, R.id.tvSupportTime2).equals("1次"));
        assertEquals("1人", text(page, R.id.tvSupportPeopleNum2));
        assertEquals("我的支持：100", text(page, R.id.tvMySupportNum));
        assertEquals(50, viewer.coins);

        page.findViewById(R.id.btnSupport).performClick(); // 100 more than the 50 left
        Backends.waitUntil(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, viewer.coins);

        // the next day: yesterday's goddess is drawn, and her supporters share what was put in
        gifts.clockOffsetMillis = DAY;
        int chosen = gifts.pickedGoddess(GiftApi.day(gifts.now() - DAY));
        long won = chosen == 2 ? 100 : 0;
        View next = openPick().getView();
        assertEquals("0次", text(next, R.id.tvSupportTime2));
        next.findViewById(R.id.btnPickHistory).performClick();
        RecyclerView history = next.findViewById(R.id.historyRecycler);
        Backends.waitUntil(() -> history.getChildCount() == 1);
        assertEquals(GiftApi.GODDESS_NAMES[chosen] + "女神", text(history.getChildAt(0), R.id.tvNickname));
        assertEquals(String.valueOf(won), text(history.getChildAt(0), R.id.tvRewardCoin));
        assertEquals(50 + won, viewer.coins);
    }

    private static void sendGoddessGift(Backend backend, State.User from, String giftId, long coins) {
        State.GiftRecord kiss = new State.GiftRecord();
        kiss.senderUid = from.uid;
        kiss.anchorUid = "1";
        kiss.giftId = giftId;
        kiss.count = 1;
        kiss.coins = coins;
        kiss.time = GiftApi.of(backend).now();
        backend.state.gifts.add(kiss);
    }

    @Test
    public void goddessGiftsMakeTheAdoreRankingAndTheDaysWinnerIsPaid() throws Exception {
        State.User other = backend.state.newUser("13800000003", "小李");
        sendGoddessGift(backend, viewer, "14", 300); // 魅力之吻 x3
        sendGoddessGift(backend, other, "14", 100);

        // the room's activity holds the LiveRoomViewModel this sheet shares (ViewerLiveActivity)
        new ViewModelProvider(room, new ViewModelFactory(room.getApplication(), null)).get(LiveRoomViewModel.class);
        GoddessRewardDialog reward = new GoddessRewardDialog();
        reward.show(room.getSupportFragmentManager(), "reward");
        Backends.waitUntil(() -> reward.getView() != null && text(reward.getView(), R.id.tvTodayReward).equals("40")
                && text(reward.getView(), R.id.tvMyProbability).equals("75.00%"));
        View sheet = reward.getView();
        assertEquals("300.00", text(sheet, R.id.tvMyAdore));
        Fragment charm = reward.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = charm.getView().findViewById(R.id.x_recycler);
        Backends.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("阿明", text(rows.getChildAt(0), R.id.tvNickname));
        assertEquals("25.00%", text(rows.getChildAt(1), R.id.tvProbability));

        sheet.findViewById(R.id.ivRuleImg).performClick();
        Backends.waitUntil(() -> reward.getChildFragmentManager().findFragmentByTag("goddessRuleDialog") != null);
        GoddessRuleDialog rule = (GoddessRuleDialog) reward.getChildFragmentManager().findFragmentByTag("goddessRuleDialog");
        Backends.waitUntil(() -> rule.getView() != null);
        assertTrue(text(rule.getView(), R.id.tvRule).contains("规则说明"));
        reward.dismiss();

        // the next day the charm goddess's winner takes a tenth of her gifts
        gifts.clockOffsetMillis = DAY;
        GoddessRewardDialog later = new GoddessRewardDialog();
        later.show(room.getSupportFragmentManager(), "reward2");
        Backends.waitUntil(() -> later.getView() != null && !text(later.getView(), R.id.tvLastReward).isEmpty());
        assertEquals("40", text(later.getView(), R.id.tvLastReward));
        State.User winner = text(later.getView(), R.id.tvLastNickName).equals("阿明") ? viewer : other;
        assertEquals(winner == viewer ? 190 : 40, winner.coins);
        assertEquals("0", text(later.getView(), R.id.tvTodayReward));
    }

    @Test
    public void theKissRecordPageListsTheGoddesssGiftsOfTheDay() throws Exception {
        sendGoddessGift(backend, viewer, "15", 100); // 幸运之吻
        GoddessRecordWebDialog record = new GoddessRecordWebDialog();
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getKissRecord() + "?goddess=2";
        record.setWebModel(model);
        record.show(room.getSupportFragmentManager(), "goddessRecordWebDialog");
        Backends.waitUntil(() -> record.getView() != null);
        String url = backend.origin() + "/web/kissRecord?goddess=2";
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("幸运之吻记录") && page.contains("阿明") && page.contains("幸运之吻 x1"));
        }
        record.getView().findViewById(com.kuaimao.video.R.id.ivClose).performClick();
        Backends.waitUntil(() -> !record.isAdded());
    }

    @Test
    public void theTodayRewardTipLeadsToTheNobilityPage() throws Exception {
        TodayRewardTipDialog tip = new TodayRewardTipDialog();
        tip.setAnchorId("开通贵族即可参与今日奖励", "20001");
        tip.show(room.getSupportFragmentManager(), "tip");
        Backends.waitUntil(() -> tip.getView() != null);
        assertEquals("开通贵族即可参与今日奖励", text(tip.getView(), R.id.tvMsg));
        tip.getView().findViewById(R.id.btnBuy).performClick();
        Intent opened = shadowOf(room).getNextStartedActivity();
        WebTransportModel page = (WebTransportModel) opened.getSerializableExtra("msgBanner");
        assertTrue(page.url.endsWith("/func/vipLevel"));
        assertEquals("20001", page.agentId);
        Backends.waitUntil(() -> !tip.isAdded());
    }

    @Test
    public void aRaiderRoundCountsEachUsersSmashesAndListsTheWinnersAtItsEnd() throws Exception {
        gifts.startRaider();
        RaiderStartDialogFragment start = new RaiderStartDialogFragment();
        start.show(room.getSupportFragmentManager(), "raiderStart");
        Backends.waitUntil(() -> start.getView() != null);
        assertTrue(text(start.getView(), R.id.tvContent).contains("夺宝奇兵"));

        gifts.hammers.put(viewer.uid, 12);
        EggyGameViewModel eggs = new EggyGameViewModel(RuntimeEnvironment.getApplication(), null);
        eggs.smashEgg("4");
        Backends.waitUntil(() -> gifts.hammers.get(viewer.uid) == 8);
        RaiderAwardDialogFragment round = new RaiderAwardDialogFragment();
        round.show(room.getSupportFragmentManager(), "raider");
        Backends.waitUntil(() -> round.getView() != null && text(round.getView(), R.id.tvEggyNum).equals("4/10"));
        assertEquals("当前参与名单", text(round.getView(), R.id.tvTitle));
        assertEquals("未达成", text(round.getView(), R.id.tvEggyStatus));
        round.dismiss();

        eggs.smashEgg("8");
        Backends.waitUntil(() -> gifts.hammers.get(viewer.uid) == 0);
        gifts.endRaider();
        RaiderAwardDialogFragment end = new RaiderAwardDialogFragment();
        end.setIsRaiderEnd();
        end.show(room.getSupportFragmentManager(), "raiderEnd");
        Backends.waitUntil(() -> end.getView() != null && ((RecyclerView) end.getView().findViewById(R.id.recyclerAward)).getChildCount() == 1);
        assertEquals("本轮获奖名单", text(end.getView(), R.id.tvTitle));
        View row = ((RecyclerView) end.getView().findViewById(R.id.recyclerAward)).getChildAt(0);
        assertEquals("阿明", text(row, R.id.tvNickname));
        assertEquals("清明上河图碎片", text(row, R.id.tvAwardName));
    }
}
