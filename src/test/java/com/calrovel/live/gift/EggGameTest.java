/*
 * Drives the smash-egg game end to end against a local test backend under Robolectric, through the
 * room's H5 game views, the native game dialog, the collection ranking and the hammer tip. Each
 * test starts from a fresh backend that has a live room and a signed-in viewer. Some tests seed
 * the backend's shared state under its lock before opening the room. They then act on the UI, or
 * call the page's JavaScript bridge by reflection, and poll with waitFor until the app's
 * asynchronous requests and dialogs settle. The assertions check both the visible text and what
 * the backend recorded, such as coins, hammers and backpack counts.
 */
package com.calrovel.live.gift;

import static com.calrovel.live.Backends.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.EggyCollectionDialog;
import com.calrovel.live.room.dialog.neweggy.EggyHammerTipDialog;
import com.calrovel.live.room.dialog.neweggy.EggyNewGameDialog;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.Backend;
import server.GiftApi;
import server.ImPush;
import server.State;

/** The smash-egg game in the viewer room: the room's H5 games, the native game dialog, its collection ranking and tips. */
@RunWith(RobolectricTestRunner.class)
public class EggGameTest {

    /**
     * Fresh for every test; stopBackend shuts it down, so no state carries over between tests.
     */
    private Backend backend;
    /**
     * Gift-side view of the same backend state, used to seed and read backpacks, hammers and gift
     * prices.
     */
    private GiftApi gifts;
    /**
     * The room everyone enters; its rid is what the game pages and dialogs receive as the anchor
     * ID.
     */
    private State.Room live;
    /**
     * Signed in with 5000 coins, the balance the hammer purchase arithmetic starts from.
     */
    private State.User viewer;

    @Before
    public void signIn() throws Exception {
        backend = GiftRoom.start();
        gifts = GiftApi.of(backend);
        // The room is created for a separate host user, so the signed-in viewer is never its
        // owner.
        live = GiftRoom.live(backend, backend.state.newUser("13800000001", "小雪"));
        viewer = GiftRoom.signIn(backend, "13800000002", "阿明", 5000);
    }

    @After
    public void stopBackend() throws InterruptedException {
        GiftRoom.stop(backend);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NPE if the view is missing, so
     * callers wait for the view first.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unchecked cast: returns null while the child dialog is not yet added, which lets waitFor
     * poll it.
     */
    private static <T extends DialogFragment> T child(DialogFragment parent, String tag) {
        return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The room's H5 game as its button opened it, and the page's web view. */
    private static android.webkit.WebView openGame(Fragment room, int button) {
        GiftRoom.view(room, button).performClick();
        HtmlGameView game = GiftRoom.view(room, R.id.eggyGameView);
        // Idling the main looper runs the queued page load, so the shadow's last loaded URL is set
        // before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // HtmlGameView holds a container whose first child is the X5 WebView; getView yields the
        // platform WebView, whose Robolectric shadow records loaded URLs and registered JavaScript
        // interfaces.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) game.getChildAt(0)).getChildAt(0)).getView();
    }

    @Test
    public void theRoomsEggGameLoadsFromTheGameHostAndTalksToTheApp() throws Exception {
        // The backend serves requests while the test runs, so seeded state is edited under the
        // state's own lock.
        synchronized (backend.state) {
            gifts.backpack(viewer.uid).put("32", 1); // 水晶鞋, won in the game
        }
        Fragment room = GiftRoom.open(backend, live);
        android.webkit.WebView page = openGame(room, R.id.btnEggy);
        HtmlGameView game = GiftRoom.view(room, R.id.eggyGameView);
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals(View.GONE, GiftRoom.view(room, R.id.addictionView).getVisibility());
        // The last URL loaded is the room's JavaScript call into the page; it carries the room's
        // rid as anchorID.
        assertEquals("javascript:refreshUserCoin({\"anchorID\":\"" + live.rid + "\"})", shadowOf(page).getLastLoadedUrl());
        Uri loaded = loaded(game);
        assertEquals("/game/com-vendor-zs-smash-eggs/index.html", loaded.getPath());
        // The page path is fetched from the test backend itself, to prove the game host serves a
        // page that uses the bridge.
        try (InputStream in = new URL(backend.origin() + loaded.getPath()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("appInterface.userInfo()"));
        }

        // what the page calls through the bridge, and what the room opens for it
        Object bridge = shadowOf(page).getJavascriptInterface("appInterface");
        Map<?, ?> me = new Gson().fromJson((String) call(bridge, "userInfo"), Map.class);
        assertEquals(viewer.uid, me.get("uid"));
        assertEquals(viewer.token, me.get("token"));
        assertEquals(live.rid, me.get("anchorID"));
        call(bridge, "openBackPack"); // the room's gift panel on its backpack page, with what the game won
        // Polls until the backpack page has exactly the one seeded item; null is possible while
        // the gift panel is still being built.
        waitFor(() -> GiftRoom.items(room, 3) != null && GiftRoom.items(room, 3).getChildCount() == 1);
        assertEquals("水晶鞋", text(GiftRoom.items(room, 3).getChildAt(0), R.id.strName));
        call(bridge, "collector");
        waitFor(() -> GiftRoom.dialog(room, EggyCollectionDialog.class) != null);
        call(bridge, "closeEggyGame");
        waitFor(() -> game.getVisibility() == View.GONE);
        // Closing the game restores the addictionView that the open game had hidden.
        assertEquals(View.VISIBLE, GiftRoom.view(room, R.id.addictionView).getVisibility());
    }

    @Test
    public void theLittleBeeGameLoadsAndGetsTheRoomsBets() throws Exception {
        // The IM login is needed so that the room receives the broadcast pushed below.
        GiftRoom.imLogin(viewer);
        Fragment room = GiftRoom.open(backend, live);
        android.webkit.WebView page = openGame(room, R.id.btnBee);
        String path = loaded(GiftRoom.view(room, R.id.eggyGameView)).getPath();
        assertEquals("/game/com-vendor-zs-little-bee/index.html", path);
        try (InputStream in = new URL(backend.origin() + path).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function beeBets"));
        }
        // a bet in the room (normal_FULL_SERVICE_GAME_CCM) goes on to the page as it came
        ImPush.broadcast("normal_FULL_SERVICE_GAME_CCM", "{\"uid\":\"10001\",\"bet\":100}");
        // The payload must reach beeBets unchanged, byte for byte, as the argument of the
        // javascript: URL.
        waitFor(() -> ("javascript:beeBets({\"uid\":\"10001\",\"bet\":100})").equals(shadowOf(page).getLastLoadedUrl()));
        call(shadowOf(page).getJavascriptInterface("appInterface"), "closeEggyGame");
        waitFor(() -> GiftRoom.view(room, R.id.eggyGameView).getVisibility() == View.GONE);
    }

    /** The game page the view loaded (the room's call to the page came after it). */
    private static Uri loaded(HtmlGameView game) throws Exception {
        // The page URL is read from the private gameUrl field, because the web view's last loaded
        // URL is already the later JavaScript call.
        Field url = HtmlGameView.class.getDeclaredField("gameUrl");
        url.setAccessible(true);
        return Uri.parse((String) url.get(game));
    }

    private static Object call(Object bridge, String method) throws Exception {
        // getMethod finds only public no-argument methods, so the bridge is called the way the
        // page would call it.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    @Test
    public void hammersAreBoughtWithCoinsAndEachSmashWinsIntoTheBackpack() throws Exception {
        // the room has no button for the native game (its egg button opens the H5 game): shown over the room
        Fragment room = GiftRoom.open(backend, live);
        // The native dialog is shown directly over the room's fragment manager, with the room's
        // rid as its data.
        EggyNewGameDialog egg = new EggyNewGameDialog();
        egg.setData(live.rid);
        egg.show(room.getParentFragmentManager(), "egg");
        // The hammer label starting at 0 means the dialog's initial load from the backend has
        // finished.
        waitFor(() -> egg.getView() != null && text(egg.getView(), R.id.tvHammerNum).equals("锤子数量：0"));
        View home = egg.getView();
        assertEquals("充值金额：5000", text(home, R.id.tvCoinNum));

        home.findViewById(R.id.rlSmashEgg).performClick(); // no hammer yet
        waitFor(() -> "锤子不足，请先购买锤子".equals(ShadowToast.getTextOfLatestToast()));
        // The later smash clicks this same button, so the test first waits until it is enabled
        // again.
        waitFor(() -> home.findViewById(R.id.rlSmashEgg).isEnabled());

        home.findViewById(R.id.tvBuyHammer).performClick();
        waitFor(() -> child(egg, "eggyBuyHammerDialog") != null && child(egg, "eggyBuyHammerDialog").getView() != null);
        View buy = child(egg, "eggyBuyHammerDialog").getView();
        ((EditText) buy.findViewById(R.id.etHammerNum)).setText("2");
        // The cost follows the entered count: 2 hammers cost 4000, so one hammer costs 2000 coins.
        assertEquals("消耗金币：4000", text(buy, R.id.tvCostCoin));
        buy.findViewById(R.id.btnConfirmBuy).performClick();
        waitFor(() -> text(home, R.id.tvHammerNum).equals("锤子数量：2"));
        assertEquals("充值金额：1000", text(home, R.id.tvCoinNum));
        // 5000 - 4000 = 1000, both in the dialog's label and on the backend's user record.
        assertEquals(1000, viewer.coins);

        home.findViewById(R.id.rlSmashEgg).performClick();
        // The reward tip counts only once its list has bound a row, since the prize name is read
        // from that row.
        waitFor(() -> child(egg, "eggyRewardTipDialog") != null && child(egg, "eggyRewardTipDialog").getView() != null
                && ((RecyclerView) child(egg, "eggyRewardTipDialog").getView().findViewById(R.id.rvReward)).getChildCount() > 0);
        assertEquals("锤子数量：1", text(home, R.id.tvHammerNum));
        RecyclerView won = child(egg, "eggyRewardTipDialog").getView().findViewById(R.id.rvReward);
        String prize = text(won.getChildAt(0), R.id.tvPropName);
        Map<String, Integer> backpack = gifts.backpack(viewer.uid);
        assertEquals(1, backpack.values().stream().mapToInt(Integer::intValue).sum());
        // The row shows the won gift's name and "*1", which ties the displayed prize to the single
        // backpack entry.
        assertEquals(gifts.gift(backpack.keySet().iterator().next()).name + "*1", prize);

        // "smash again" uses the last hammer; the next buy is more than the coins left
        child(egg, "eggyRewardTipDialog").getView().findViewById(R.id.btnEggyAgain).performClick();
        waitFor(() -> text(home, R.id.tvHammerNum).equals("锤子数量：0"));
        assertEquals(2, backpack.values().stream().mapToInt(Integer::intValue).sum());
        // Buying one more hammer would cost 2000 against the 1000 left, so the backend refuses the
        // purchase and the balance stays unchanged.
        egg.buyHammer("1");
        waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, viewer.coins);
    }

    @Test
    public void anEmptyPrizeListLeavesTheGameOpen() throws Exception {
        // The prize list endpoint is overridden to answer with an empty list.
        backend.on("v1/q170/propIntroduce", request -> backend.ok(new ArrayList<>()));
        Fragment room = GiftRoom.open(backend, live);
        EggyNewGameDialog egg = new EggyNewGameDialog();
        egg.setData(live.rid);
        egg.show(room.getParentFragmentManager(), "egg");
        // The view model comes from the dialog's own ViewModelStore, so this is the same instance
        // the dialog observes; a non-null value means the empty list has arrived.
        waitFor(() -> egg.getView() != null
                && new ViewModelProvider(egg).get(EggyGameViewModel.class).getPropListLiveData().getValue() != null);
        // the prize preview turns 1.5 s after the list came
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds passes the 1.5 s preview turn, and the dialog must still be resumed with
        // nothing in the list.
        assertTrue(egg.isResumed());
    }

    @Test
    public void theCollectionRankingListsTodaysFinds() throws Exception {
        synchronized (backend.state) {
            State.User other = backend.state.newUser("13800000003", "小李");
            // Only the viewer smashes; the other user's single hammer is never used, so the
            // ranking should hold one row.
            gifts.hammers.put(viewer.uid, 10);
            gifts.hammers.put(other.uid, 1);
        }
        Fragment room = GiftRoom.open(backend, live);
        // The view model is created outside any dialog and is used only to send the smash request
        // for the signed-in viewer.
        new EggyGameViewModel(RuntimeEnvironment.getApplication(), null).smashEgg("10"); // ten smashes in the game
        waitFor(() -> gifts.hammers.get(viewer.uid) == 0);
        long found = 0;
        synchronized (backend.state) {
            for (Map.Entry<String, Integer> item : gifts.backpack(viewer.uid).entrySet()) {
                // The expected collection value is the sum of price × count over everything won,
                // in long to avoid int overflow.
                found += (long) gifts.gift(item.getKey()).price * item.getValue();
            }
        }

        // the game's collection button
        call(shadowOf(openGame(room, R.id.btnEggy)).getJavascriptInterface("appInterface"), "collector");
        waitFor(() -> GiftRoom.dialog(room, EggyCollectionDialog.class) != null
                && firstRows(GiftRoom.dialog(room, EggyCollectionDialog.class)) != null
                && firstRows(GiftRoom.dialog(room, EggyCollectionDialog.class)).getChildCount() == 1);
        View top = firstRows(GiftRoom.dialog(room, EggyCollectionDialog.class)).getChildAt(0);
        assertEquals("阿明", text(top, R.id.nickname));
        // The top row is the viewer, and its value equals the computed sum of what was found.
        assertEquals(String.valueOf(found), text(top, R.id.tvCangbaozhi));
    }

    private static RecyclerView firstRows(EggyCollectionDialog ranking) {
        // Returns null until the ranking's first child page exists and has a view, so waitFor can
        // poll without an NPE.
        return ranking.getChildFragmentManager().getFragments().isEmpty() ? null
                : ranking.getChildFragmentManager().getFragments().get(0).getView() == null ? null
                : ranking.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.commonRecycler);
    }

    @Test
    public void theHammerTipFliesTheHammerToTheEggButtonAndCloses() throws Exception {
        synchronized (backend.state) {
            // The hammer is given on the backend before the room opens, so the room info already
            // reports it.
            gifts.giveHammers(viewer.uid, 1);
        }
        Fragment room = GiftRoom.open(backend, live); // the room info tells of the hammer given
        waitFor(() -> GiftRoom.dialog(room, EggyHammerTipDialog.class) != null);
        EggyHammerTipDialog tip = GiftRoom.dialog(room, EggyHammerTipDialog.class);
        tip.getView().findViewById(R.id.btnConfirm).performClick();
        // The tip text goes invisible at once on the click, but the dialog leaves later, so the
        // test waits until isAdded turns false.
        assertEquals(View.INVISIBLE, tip.getView().findViewById(R.id.tvTips).getVisibility());
        waitFor(() -> !tip.isAdded());
    }
}
