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
import org.robolectric.Robolectric;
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
    private State.User anchor;

    @Before
    public void startBackend() throws Exception {
        backend = GiftRoomHost.startBackend();
        gifts = GiftApi.of(backend);
        anchor = backend.state.newUser("13800000001", "小雪");
        GiftRoomHost.anchorUid = anchor.uid;
        GiftRoomHost.anchorName = anchor.nickname;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private GiftRoomHost enterRoom() {
        return Robolectric.buildActivity(GiftRoomHost.class).setup().get();
    }

    @Test
    public void theFreeGiftComesOncePerDeviceAfterItsWait() throws Exception {
        int seeded = backend.state.gifts.size();
        GiftRoomHost.signIn(backend, "13800000002", "阿明", 0);
        GiftRoomHost room = enterRoom();
        View freeGift = room.findViewById(R.id.llFreeGift);
        View send = room.findViewById(R.id.ivSendFreeGift);
        Backends.waitUntil(() -> freeGift.getVisibility() == View.VISIBLE);
        assertFalse(send.isEnabled());

        send.performClick(); // before the wait is over the server refuses it
        Backends.waitUntil(() -> backend.served.contains("q130/buyfreegrab"));
        gifts.freeGiftWaitSeconds = 0; // the minute passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("剩余3次", ((TextView) room.findViewById(R.id.tvTips)).getText().toString());
        assertEquals(seeded, backend.state.gifts.size());

        for (int sent = 1; sent <= 3; sent++) {
            int expected = seeded + sent;
            send.performClick();
            Backends.waitUntil(() -> backend.state.gifts.size() == expected);
        }
        Backends.waitUntil(() -> freeGift.getVisibility() == View.GONE);
        assertEquals(30, gifts.received(anchor.uid));
        assertEquals("阿明 送出 小心心 x30", room.bannerText());

        // another account on the same device gets no second round
        GiftRoomHost.signIn(backend, "13800000003", "小李", 0);
        GiftRoomHost second = enterRoom();
        Backends.waitUntil(() -> backend.served.stream().filter("q130/iscanbuyfreegrab"::equals).count() >= 3);
        Backends.waitUntil(() -> true);
        assertEquals(View.GONE, second.findViewById(R.id.llFreeGift).getVisibility());
        assertFalse(App.imei.isEmpty());
    }

    @Test
    public void aRedPacketIsOpenedOncePerUserUntilItIsEmpty() throws Exception {
        GiftApi.RedPacket packet = new GiftApi.RedPacket();
        packet.nickname = "小雪";
        packet.coins = 100;
        packet.shares = 2;
        packet.expiresAt = System.currentTimeMillis() + 60_000;
        gifts.redPacket = packet;
        State.User viewer = GiftRoomHost.signIn(backend, "13800000002", "阿明", 0);
        GiftRoomHost room = enterRoom();
        View badge = room.findViewById(R.id.flRedEnvelope);
        Backends.waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        badge.performClick();
        Backends.waitUntil(() -> envelope(room) != null && envelope(room).getView() != null);
        View envelope = envelope(room).getView();
        assertEquals("恭喜小雪获得女神垂青", ((TextView) envelope.findViewById(R.id.tvNickname)).getText().toString());
        envelope.findViewById(R.id.btnOpen).performClick();
        GiftRoomHost.settle(() -> envelope.findViewById(R.id.llEnvelopOpen).getVisibility() == View.VISIBLE);
        assertEquals("50", ((TextView) envelope.findViewById(R.id.tvCoinNum)).getText().toString());
        assertEquals(50, viewer.coins);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("恭喜小雪获得女神垂青", room.chatLines.get(0).normal_Msg);

        // back in the room later the packet is still on offer, but this user has had their share
        envelope.findViewById(R.id.btnAccept).performClick();
        GiftRoomHost again = enterRoom();
        Backends.waitUntil(() -> again.findViewById(R.id.flRedEnvelope).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.flRedEnvelope).performClick();
        Backends.waitUntil(() -> envelope(again) != null && envelope(again).getView() != null);
        View refused = envelope(again).getView();
        refused.findViewById(R.id.btnOpen).performClick();
        GiftRoomHost.settle(() -> refused.findViewById(R.id.llEnvelopOpenFail).getVisibility() == View.VISIBLE);
        assertEquals("您已经领取过这个红包了", ((TextView) refused.findViewById(R.id.tvFailContent)).getText().toString());
        assertEquals(50, viewer.coins);
        assertEquals(50, packet.coins);
    }

    private static RedEnvelopeDialog envelope(GiftRoomHost room) {
        return (RedEnvelopeDialog) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RedEnvelopeDialog).findFirst().orElse(null);
    }
}
