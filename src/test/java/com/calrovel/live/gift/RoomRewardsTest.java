/*
 * Robolectric tests that drive a live room against an in-process backend, which is started fresh
 * before each test and stopped after it, so no server state carries over between tests. The tests
 * cover two rewards: the free gift, limited per device, and the red packet, limited per user. Each
 * test signs a viewer in and opens the room fragment through GiftRoom. It then clicks views and
 * polls with Backends.waitFor until the screen or the backend's own records reach the expected
 * value: gifts held, request paths served, or a user's coins. Tests steer the server's answers by
 * setting GiftApi fields such as freeGiftWaitSeconds and redPacket before or during a run.
 */
package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.fragment.app.Fragment;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Backend;
import server.GiftApi;
import server.State;

/** What the room's right side offers: the free gift of the device, and the goddess red packet. */
@RunWith(RobolectricTestRunner.class)
public class RoomRewardsTest {

    private Backend backend;
    private GiftApi gifts;
    private State.Room live;

    @Before
    public void startBackend() throws Exception {
        // The backend must exist before the other two fields, because GiftApi and the live room
        // are both built on it.
        backend = GiftRoom.start();
        gifts = GiftApi.of(backend);
        // This room's uid is the recipient whose takings the free-gift test checks, to prove the
        // anchor got no share.
        live = GiftRoom.live(backend, backend.state.newUser("13800000001", "小雪"));
    }

    @After
    public void stopBackend() throws InterruptedException {
        GiftRoom.stop(backend);
    }

    /**
     * Each call opens a new room fragment, so calling it twice models leaving the room and
     * entering it again.
     */
    private Fragment enterRoom() throws InterruptedException {
        return GiftRoom.open(backend, live);
    }

    @Test
    public void theFreeGiftComesOncePerDeviceAfterItsWait() throws Exception {
        // Gift counts later in the test are measured from this baseline, so any gifts already held
        // by the backend don't affect the assertions.
        int seeded = backend.state.gifts.size();
        GiftRoom.signIn(backend, "13800000002", "阿明", 0);
        Fragment room = enterRoom();
        View freeGift = GiftRoom.view(room, R.id.llFreeGift);
        View send = GiftRoom.view(room, R.id.ivSendFreeGift);
        // The panel appears only after the server has answered, and the send button stays disabled
        // while the wait runs.
        Backends.waitFor(() -> freeGift.getVisibility() == View.VISIBLE);
        assertFalse(send.isEnabled());

        send.performClick(); // before the wait is over the server refuses it
        // Waiting until the server has served the refused grab makes sure the refusal has been
        // handled before the wait is shortened.
        Backends.waitFor(() -> backend.served.contains("q130/buyfreegrab"));
        gifts.freeGiftWaitSeconds = 0; // the minute passes
        // Advancing the main looper by a minute runs whatever the room scheduled for the end of
        // its wait; the refused click recorded no gift, as the next asserts show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("剩余3次", ((TextView) GiftRoom.view(room, R.id.tvTips)).getText().toString());
        assertEquals(seeded, backend.state.gifts.size());

        // Each round waits for both the server's gift count and the tip text. For example, with
        // seeded = 5 and sent = 1, expected is 6 and the tip must read 剩余2次 (5 + 3 − 6 = 2).
        for (int sent = 1; sent <= 3; sent++) {
            int expected = seeded + sent;
            send.performClick();
            Backends.waitFor(() -> backend.state.gifts.size() == expected
                    && ("剩余" + (seeded + 3 - expected) + "次").equals(((TextView) GiftRoom.view(room, R.id.tvTips)).getText().toString()));
        }
        Backends.waitFor(() -> freeGift.getVisibility() == View.GONE);
        assertEquals(0, gifts.received(live.uid), 0); // the free gift gives the anchor no share
        assertEquals("阿明 送出 小心心 x30", GiftRoom.bannerText(room));

        // another account on the same device gets no second round
        GiftRoom.signIn(backend, "13800000003", "小李", 0);
        // The request count is taken before entering, so the wait below only passes once the new
        // room's own check has come back.
        long asked = backend.served.stream().filter("q130/iscanbuyfreegrab"::equals).count();
        Fragment second = enterRoom();
        Backends.waitFor(() -> backend.served.stream().filter("q130/iscanbuyfreegrab"::equals).count() > asked);
        assertEquals(View.GONE, GiftRoom.view(second, R.id.llFreeGift).getVisibility());
        // The device id must not be empty, or the same-device refusal would not show anything
        // about the device.
        assertFalse(App.imei.isEmpty());
    }

    @Test
    public void aRedPacketIsOpenedOncePerUserUntilItIsEmpty() throws Exception {
        // The packet holds 100 coins in 2 shares, so one opening yields 100 / 2 = 50; it stays
        // open for a minute from now.
        GiftApi.RedPacket packet = new GiftApi.RedPacket();
        packet.nickname = "小雪";
        packet.coins = 100;
        packet.shares = 2;
        packet.expiresAt = System.currentTimeMillis() + 60_000;
        gifts.redPacket = packet;
        State.User viewer = GiftRoom.signIn(backend, "13800000002", "阿明", 0);
        Fragment room = enterRoom();
        View badge = GiftRoom.view(room, R.id.flRedEnvelope);
        Backends.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        badge.performClick();
        // The dialog is added to the room's parent fragment manager asynchronously, so the test
        // waits until both the dialog and its view exist.
        Backends.waitFor(() -> envelope(room) != null && envelope(room).getView() != null);
        View envelope = envelope(room).getView();
        assertEquals("恭喜小雪获得女神垂青", ((TextView) envelope.findViewById(R.id.tvNickname)).getText().toString());
        envelope.findViewById(R.id.btnOpen).performClick();
        Backends.waitFor(() -> envelope.findViewById(R.id.llEnvelopOpen).getVisibility() == View.VISIBLE);
        assertEquals("50", ((TextView) envelope.findViewById(R.id.tvCoinNum)).getText().toString());
        assertEquals(50, viewer.coins);
        // Once this user has taken a share, the badge is hidden in this room.
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(GiftRoom.chatLines(room).stream().anyMatch(line -> "恭喜小雪获得女神垂青".equals(line.normal_Msg)));

        // back in the room later the packet is still on offer, but this user has had their share
        envelope.findViewById(R.id.btnAccept).performClick();
        Fragment again = enterRoom();
        Backends.waitFor(() -> GiftRoom.view(again, R.id.flRedEnvelope).getVisibility() == View.VISIBLE);
        GiftRoom.view(again, R.id.flRedEnvelope).performClick();
        Backends.waitFor(() -> envelope(again) != null && envelope(again).getView() != null);
        View refused = envelope(again).getView();
        refused.findViewById(R.id.btnOpen).performClick();
        Backends.waitFor(() -> refused.findViewById(R.id.llEnvelopOpenFail).getVisibility() == View.VISIBLE);
        assertEquals("您已经领取过这个红包了", ((TextView) refused.findViewById(R.id.tvFailContent)).getText().toString());
        assertEquals(50, viewer.coins);
        // The test holds the same packet object the server uses, so 50 coins left (100 − 50) shows
        // that the refused second open took nothing.
        assertEquals(50, packet.coins);
    }

    /**
     * Returns the first red-envelope dialog in the parent manager, or null if it is not shown yet;
     * the waits call this again on every poll.
     */
    private static RedEnvelopeDialog envelope(Fragment room) {
        return (RedEnvelopeDialog) room.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RedEnvelopeDialog).findFirst().orElse(null);
    }
}
