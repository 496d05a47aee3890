package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.room.dialog.EggyCollectionDialog;
import com.calrovel.live.room.dialog.neweggy.EggyHammerTipDialog;
import com.calrovel.live.room.dialog.neweggy.EggyNewGameDialog;
import com.calrovel.live.room.view.HtmlGameView;
import com.galmeto.base.env.WebUrlConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Backend;
import server.GiftApi;
import server.State;

/** The smash-egg game: the room's H5 game, the native game dialog, its collection ranking and tips. */
@RunWith(RobolectricTestRunner.class)
public class EggGameTest {

    private Backend backend;
    private GiftApi gifts;
    private State.User viewer;
    private FragmentActivity room;

    @Before
    public void signIn() throws Exception {
        backend = GiftRoomHost.startBackend();
        gifts = GiftApi.of(backend);
        viewer = GiftRoomHost.signIn(backend, "13800000002", "阿明", 5000);
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends DialogFragment> T child(DialogFragment parent, String tag) {
        return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theRoomsEggGameLoadsFromTheGameHostAndTalksToTheApp() throws Exception {
        HtmlGameView game = new HtmlGameView(room);
        room.setContentView(game);
        List<String> asked = new ArrayList<>();
        game.setOnHtmlGameListener(new HtmlGameView.OnHtmlGameListener() {
            @Override
            public void openBackPack() {
                asked.add("backpack");
            }

            @Override
            public void eggyCollection() {
                asked.add("collection");
            }

            @Override
            public void htmlGameDismiss() {
                asked.add("closed");
            }
        });
        game.setAgentId("20001");
        // the room's egg button
        game.setGameUrl(WebUrlConfig.INSTANCE.getSmashEggGameUrl());
        android.webkit.WebView page = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) ((ViewGroup) game.getChildAt(0)).getChildAt(0)).getView();
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        game.refreshUserCoin("20001");
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals("javascript:refreshUserCoin({\"anchorID\":\"20001\"})", shadowOf(page).getLastLoadedUrl());
        assertEquals("/game/com-vendor-zs-smash-eggs/index.html", loaded.getPath());
        try (InputStream in = new URL(backend.origin() + loaded.getPath()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("appInterface.userInfo()"));
        }

        // what the page calls through the bridge
        Object bridge = shadowOf(page).getJavascriptInterface("appInterface");
        Map<?, ?> me = new Gson().fromJson((String) call(bridge, "userInfo"), Map.class);
        assertEquals(viewer.uid, me.get("uid"));
        assertEquals(viewer.token, me.get("token"));
        assertEquals("20001", me.get("anchorID"));
        call(bridge, "openBackPack");
        call(bridge, "collector");
        call(bridge, "closeEggyGame");
        Backends.waitUntil(() -> asked.size() == 3);
        assertEquals(List.of("backpack", "collection", "closed"), asked);
        assertEquals(View.GONE, game.getVisibility());
    }

    @Test
    public void theLittleBeeGameLoadsAndGetsTheRoomsBets() throws Exception {
        HtmlGameView game = new HtmlGameView(room);
        room.setContentView(game);
        // the room's bee button
        game.setGameUrl(WebUrlConfig.INSTANCE.getLittleBeeGameUrl());
        android.webkit.WebView page = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) ((ViewGroup) game.getChildAt(0)).getChildAt(0)).getView();
        String path = Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath();
        assertEquals("/game/com-vendor-zs-little-bee/index.html", path);
        try (InputStream in = new URL(backend.origin() + path).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function beeBets"));
        }
        game.refreshUserCoin("20001");
        // a bet in the room (normal_FULL_SERVICE_GAME_CCM) goes on to the page as it came
        game.beeBets("{\"uid\":\"10001\",\"bet\":100}");
        Backends.waitUntil(() -> ("javascript:beeBets({\"uid\":\"10001\",\"bet\":100})").equals(shadowOf(page).getLastLoadedUrl()));
        game.closeGame();
        assertEquals(View.GONE, game.getVisibility());
    }

    private static Object call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    @Test
    public void hammersAreBoughtWithCoinsAndEachSmashWinsIntoTheBackpack() throws Exception {
        EggyNewGameDialog egg = new EggyNewGameDialog();
        egg.setData("20001");
        egg.show(room.getSupportFragmentManager(), "egg");
        Backends.waitUntil(() -> egg.getView() != null && text(egg.getView(), R.id.tvHammerNum).equals("锤子数量：0"));
        View home = egg.getView();
        assertEquals("充值金额：5000", text(home, R.id.tvCoinNum));

        home.findViewById(R.id.rlSmashEgg).performClick(); // no hammer yet
        Backends.waitUntil(() -> "锤子不足，请先购买锤子".equals(ShadowToast.getTextOfLatestToast()));
        Backends.waitUntil(() -> home.findViewById(R.id.rlSmashEgg).isEnabled());

        home.findViewById(R.id.tvBuyHammer).performClick();
        Backends.waitUntil(() -> child(egg, "eggyBuyHammerDialog") != null && child(egg, "eggyBuyHammerDialog").getView() != null);
        View buy = child(egg, "eggyBuyHammerDialog").getView();
        ((EditText) buy.findViewById(R.id.etHammerNum)).setText("2");
        assertEquals("消耗金币：4000", text(buy, R.id.tvCostCoin));
        buy.findViewById(R.id.btnConfirmBuy).performClick();
        Backends.waitUntil(() -> text(home, R.id.tvHammerNum).equals("锤子数量：2"));
        assertEquals("充值金额：1000", text(home, R.id.tvCoinNum));
        assertEquals(1000, viewer.coins);

        home.findViewById(R.id.rlSmashEgg).performClick();
        GiftRoomHost.settle(() -> child(egg, "eggyRewardTipDialog") != null && child(egg, "eggyRewardTipDialog").getView() != null);
        assertEquals("锤子数量：1", text(home, R.id.tvHammerNum));
        RecyclerView won = child(egg, "eggyRewardTipDialog").getView().findViewById(R.id.rvReward);
        String prize = text(won.getChildAt(0), R.id.tvPropName);
        Map<String, Integer> backpack = gifts.backpack(viewer.uid);
        assertEquals(1, backpack.values().stream().mapToInt(Integer::intValue).sum());
        assertEquals(gifts.gift(backpack.keySet().iterator().next()).name + "*1", prize);

        // "smash again" uses the last hammer; the next buy is more than the coins left
        child(egg, "eggyRewardTipDialog").getView().findViewById(R.id.btnEggyAgain).performClick();
        Backends.waitUntil(() -> text(home, R.id.tvHammerNum).equals("锤子数量：0"));
        assertEquals(2, backpack.values().stream().mapToInt(Integer::intValue).sum());
        egg.buyHammer("1");
        Backends.waitUntil(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, viewer.coins);
    }

    @Test
    public void theCollectionRankingListsTodaysFinds() throws Exception {
        State.User other = backend.state.newUser("13800000003", "小李");
        gifts.hammers.put(viewer.uid, 10);
        gifts.hammers.put(other.uid, 1);
        EggyNewGameDialog egg = new EggyNewGameDialog();
        egg.show(room.getSupportFragmentManager(), "egg");
        Backends.waitUntil(() -> egg.getView() != null && text(egg.getView(), R.id.tvHammerNum).equals("锤子数量：10"));
        egg.getView().findViewById(R.id.btnSmash10).performClick();
        egg.getView().findViewById(R.id.rlSmashEgg).performClick();
        Backends.waitUntil(() -> text(egg.getView(), R.id.tvHammerNum).equals("锤子数量：0"));
        long found = 0;
        for (Map.Entry<String, Integer> item : gifts.backpack(viewer.uid).entrySet()) {
            found += (long) gifts.gift(item.getKey()).price * item.getValue();
        }

        // the game's collection button
        EggyCollectionDialog ranking = new EggyCollectionDialog();
        ranking.show(room.getSupportFragmentManager(), "collection");
        Backends.waitUntil(() -> ranking.getView() != null && firstRows(ranking) != null && firstRows(ranking).getChildCount() == 1);
        View top = firstRows(ranking).getChildAt(0);
        assertEquals("阿明", text(top, R.id.nickname));
        assertEquals(String.valueOf(found), text(top, R.id.tvCangbaozhi));
    }

    private static RecyclerView firstRows(EggyCollectionDialog ranking) {
        return ranking.getChildFragmentManager().getFragments().isEmpty() ? null
                : ranking.getChildFragmentManager().getFragments().get(0).getView() == null ? null
                : ranking.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.commonRecycler);
    }

    @Test
    public void theHammerTipFliesTheHammerToTheEggButtonAndCloses() throws Exception {
        View eggButton = new View(room);
        room.setContentView(eggButton);
        EggyHammerTipDialog tip = new EggyHammerTipDialog();
        tip.setEndView(eggButton);
        tip.show(room.getSupportFragmentManager(), "eggyHammerTipDialog");
        Backends.waitUntil(() -> tip.getView() != null);
        tip.getView().findViewById(R.id.btnConfirm).performClick();
        assertEquals(View.INVISIBLE, tip.getView().findViewById(R.id.tvTips).getVisibility());
        GiftRoomHost.settle(() -> !tip.isAdded());
    }
}
