package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.room.fragment.ViewerLiveFragment;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The room's gift layer: a big gift's full-screen effect and the throne entrances, from the server's files. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationsTest {

    private Backend backend;
    private ViewerLiveFragment room;
    private GiftAnimView layer;

    @Before
    public void openRoom() throws Exception {
        backend = GiftRoom.start();
        GiftRoom.signIn(backend, "13800000002", "阿明", 1000);
        room = GiftRoom.open(backend, GiftRoom.live(backend, backend.state.newUser("13800000001", "小雪")));
        layer = GiftRoom.view(room, R.id.giftAnimView);
    }

    @After
    public void stopBackend() {
        GiftRoom.stop(backend);
    }

    @Test
    public void aBigGiftPlaysItsEffectOnceWithItsLine() throws Exception {
        // the room's gift button, the luxury page, 跑车
        GiftRoom.view(room, R.id.btnGift).performClick();
        Backends.waitFor(() -> GiftRoom.view(room, R.id.viewpager) != null && "1000.0".equals(GiftRoom.text(room, R.id.strCoins)));
        ((ViewPager) GiftRoom.view(room, R.id.viewpager)).setCurrentItem(1);
        Backends.waitFor(() -> GiftRoom.items(room, 1) != null && GiftRoom.items(room, 1).getChildCount() > 1);
        GiftRoom.items(room, 1).getChildAt(1).performClick();
        GiftRoom.view(room, R.id.btnSendGift).performClick();

        Backends.waitFor(() -> GiftRoom.bannerText(room) != null);
        ViewGroup scene = (ViewGroup) layer.getChildAt(0);
        SVGAImageView effect = find(scene, SVGAImageView.class);
        TextView line = find(scene, TextView.class);
        Backends.waitFor(() -> effect.getDrawable() instanceof SVGADrawable);
        assertEquals(View.VISIBLE, effect.getVisibility());
        assertEquals("阿明 赠送给 小雪 一个跑车", line.getText().toString().replaceAll("\\s+", " ").trim());
        Backends.waitFor(() -> effect.getVisibility() == View.GONE);
    }

    @Test
    public void entrancesPlayOneAfterAnother() throws Exception {
        SVGAImageView entrance = (SVGAImageView) layer.getChildAt(1);
        // the room's handler of the throne entrance message (276)
        room.enterEffects(enter("13800", "国王阿明", "goldenLion"));
        room.enterEffects(enter("13801", "小李", "kylinFloating"));
        Backends.waitFor(() -> entrance.getVisibility() == View.VISIBLE && entrance.getDrawable() instanceof SVGADrawable);
        Object first = entrance.getDrawable();
        Backends.waitFor(() -> entrance.getDrawable() != first && entrance.getDrawable() instanceof SVGADrawable);
        assertTrue(entrance.getVisibility() == View.VISIBLE);
        Backends.waitFor(() -> entrance.getVisibility() == View.GONE);
    }

    private MsgModel enter(String uid, String nickname, String effect) {
        return new MsgModel(backend.origin() + "/static/svga/" + effect + ".svga", "FFDE22", "FFFFFF", uid, nickname);
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }
}
