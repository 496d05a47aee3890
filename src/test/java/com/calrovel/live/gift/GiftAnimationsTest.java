/*
 * Drives the room's gift layer inside a bare activity against the local backend, without entering
 * a room. Setup starts the backend with its host config applied, stores a signed-in sender's user
 * info, and mounts a GiftAnimView as the activity's content. One test hands the layer a gift
 * animation model and checks that the effect and the sender line appear and then hide. The other
 * queues two entrance effects and checks that one view shows them in turn. Every wait goes through
 * GiftRoomHost.settle, so the main looper's clock moves for animations and timers.
 */
package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.Backends;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.MsgModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The room's gift layer: a big gift's full-screen effect and the throne entrances, from the server's files. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationsTest {

    private Backend backend;
    private GiftAnimView layer;

    @Before
    public void openRoomLayer() throws Exception {
        // The backend must be up first, because the gift's effect URL and the entrance URLs are
        // built from backend.origin().
        backend = GiftRoomHost.startBackend();
        // Zero coins, since neither test spends anything; the stored user info is what the gift
        // line reads the sender's nickname from.
        GiftRoomHost.signIn(backend, "13800000002", "阿明", 0);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        layer = new GiftAnimView(room);
        room.setContentView(layer);
    }

    @After
    public void stopBackend() throws InterruptedException {
        Backends.stop(backend);
    }

    @Test
    public void aBigGiftPlaysItsEffectOnceWithItsLine() throws Exception {
        // The gift is parsed from the same JSON shape the server's gift list uses, with its effect
        // file served by the backend.
        GiftModel car = new Gson().fromJson("{\"id\":\"12\",\"cid\":\"2\",\"name\":\"跑车\",\"price\":\"1000\",\"multi_click\":\"1\","
                + "\"is_luck\":\"0\",\"is_prop\":0,\"charge_assign\":\"0\",\"svga\":\"" + backend.origin() + "/static/gift/12.svga\"}", GiftModel.class);
        GiftAnimationModel sent = new GiftAnimationModel().makeGiftAnimationModel(new GiftAnimationModel.DataBean(), car, null, "10001",
                UserInfoManager.INSTANCE.getUserInfo(), "1", 1, 0);
        // The receiver's nickname is passed in here, so the expected line joins the sender from
        // the stored user info, this name and the gift's name.
        layer.showGift(sent, 1, "小雪", false);

        // The big gift's scene is taken as the layer's first child, and the effect and the line
        // are the first children of those types inside it.
        ViewGroup scene = (ViewGroup) layer.getChildAt(0);
        SVGAImageView effect = find(scene, SVGAImageView.class);
        TextView line = find(scene, TextView.class);
        GiftRoomHost.settle(() -> effect.getDrawable() instanceof SVGADrawable);
        assertEquals(View.VISIBLE, effect.getVisibility());
        // Whitespace is collapsed so that line breaks or padding between the line's parts do not
        // affect the comparison.
        assertEquals("阿明 赠送给 小雪 一个跑车", line.getText().toString().replaceAll("\\s+", " ").trim());
        GiftRoomHost.settle(() -> effect.getVisibility() == View.GONE);
    }

    @Test
    public void entrancesPlayOneAfterAnother() throws Exception {
        // The layer's second child is one entrance view shared by every entrance, so the order of
        // play is seen only through its drawable changing.
        SVGAImageView entrance = (SVGAImageView) layer.getChildAt(1);
        layer.showEnterEffect(enter("13800", "国王阿明", "goldenLion"));
        layer.showEnterEffect(enter("13801", "小李", "kylinFloating"));
        GiftRoomHost.settle(() -> entrance.getVisibility() == View.VISIBLE && entrance.getDrawable() instanceof SVGADrawable);
        Object first = entrance.getDrawable();
        // The drawable must become a new one while the view stays visible, which shows the second
        // entrance followed the first instead of replacing it at once.
        GiftRoomHost.settle(() -> entrance.getDrawable() != first && entrance.getDrawable() instanceof SVGADrawable);
        assertTrue(entrance.getVisibility() == View.VISIBLE);
        GiftRoomHost.settle(() -> entrance.getVisibility() == View.GONE);
    }

    /**
     * Builds an entrance message whose effect URL points at the backend's svga folder; the two
     * colour strings are passed as given.
     */
    private MsgModel enter(String uid, String nickname, String effect) {
        return new MsgModel(backend.origin() + "/static/svga/" + effect + ".svga", "FFDE22", "FFFFFF", uid, nickname);
    }

    /**
     * Checks direct children only and returns null when none match, so a change to the scene's
     * layout shows up as a NullPointerException in the caller.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }
}
