/*
 * Drives the pusher and player wrappers against LiveStreams. idleFor moves the main looper's
 * clock, so retries and timeouts elapse without real waiting. Each test records the codes each
 * controller receives in pushEvents and playEvents, then checks which codes appear and in what
 * order. The @After clears LiveStreams, so a stream pushed in one test is not found by the next.
 */
package com.calrovel.live.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.quararen.lifcycleliveav.em.PlayAutoAdjust;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayerController;
import com.quararen.lifcycleliveav.pushplayer.LifecycleTXPusher;
import com.tencent.rtmp.LiveStreams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push and play through the project's wrappers, set up as the anchor's and the viewer's rooms set them up. */
@RunWith(RobolectricTestRunner.class)
public class LiveAvTest {

    /**
     * The tests show that pushing to this URL is what PLAY_URL plays, and that stopping PLAY_URL
     * cuts this push; both name room_1001.
     */
    private static final String PUSH_URL = "rtmp://push.live.local/live/room_1001?txSecret=abc&txTime=5F000000";
    private static final String PLAY_URL = "http://play.live.local/live/room_1001.flv";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each list starts empty for each test, because JUnit creates a new test object for every test
     * method.
     */
    private final List<Integer> pushEvents = new ArrayList<>();
    private final List<Integer> playEvents = new ArrayList<>();

    @After
    public void cutStreams() {
        LiveStreams.clear();
    }

    /** As LiverLiveActivity: the controller is added, then the push starts on the push URL. */
    private LifecycleTXPusher anchorPush() {
        LifecycleTXPusher pusher = new LifecycleTXPusher(context);
        pusher.addController(new IPushPlayerController() {
            @Override
            public void onPlayerBound(IPushPlayer player) {
            }

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                pushEvents.add(event);
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        // The test requires startPush to return 0.
        assertEquals(0, pusher.startPush(PUSH_URL));
        return pusher;
    }

    /** As ViewerLiveActivity.firstInterRoom: quick mode, config, play, then the controller. */
    private LifcycleTXLivePlayer viewerPlay() {
        LifcycleTXLivePlayer player = new LifcycleTXLivePlayer(context);
        player.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
        // This keeps the room's order: mode and config first, then startPlay, and only then the
        // controller.
        player.setTXLivePlayConfig(false);
        assertEquals(0, player.startPlay(PLAY_URL));
        player.setPullPlayController(new IPullPlayController() {
            @Override
            public void onPlayerBound(ILivePlayer player) {
            }

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                playEvents.add(event);
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        return player;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playerBeginsOnThePushedStreamAndDisconnectsWhenThePushStops() {
        LifecycleTXPusher pusher = anchorPush();
        LifcycleTXLivePlayer player = viewerPlay();
        idleFor(1);
        assertTrue(pushEvents.contains(1002));
        assertTrue(playEvents.contains(2003));
        assertTrue(playEvents.contains(2004));
        assertTrue(player.isPlaying());

        // Cleared so the checks below see only the events that come after the push stops.
        playEvents.clear();
        pusher.stopPush();
        // the player's own retries (5, 3 s apart) run out before it reports the disconnect
        idleFor(14);
        // Fourteen seconds cover the five retries but not the final report. The first event after
        // the cut is 2007, 2103 appears exactly five times, and -2301 only arrives in the further
        // two seconds, for sixteen in all.
        assertEquals(Integer.valueOf(2007), playEvents.get(0));
        assertEquals(5, Collections.frequency(playEvents, 2103));
        assertTrue(!playEvents.contains(-2301));
        idleFor(2);
        assertEquals(Integer.valueOf(-2301), playEvents.get(playEvents.size() - 1));
        assertTrue(!player.isPlaying());
    }

    @Test
    public void viewerWaitingForTheAnchorStartsWhenThePushBeginsWithinTheRetries() {
        LifcycleTXLivePlayer player = viewerPlay();
        // Four seconds with no push allow at least one retry (2103), but 2004 has not yet been
        // seen.
        idleFor(4);
        assertTrue(playEvents.contains(2103));
        assertTrue(!playEvents.contains(2004));
        anchorPush();
        // The push begins within the retry window, so a later retry finds the stream: 2004 arrives
        // and -2301 never does.
        idleFor(3);
        assertTrue(playEvents.contains(2004));
        assertTrue(!playEvents.contains(-2301));
        assertTrue(player.isPlaying());
    }

    @Test
    public void anchorIsToldWhenItsStreamIsCut() {
        LifecycleTXPusher pusher = anchorPush();
        idleFor(1);
        // Stopping the stream by its play URL reaches the anchor's pusher, whose last event must
        // then be -1307 and which must no longer be pushing.
        LiveStreams.stop(PLAY_URL);
        idleFor(1);
        assertEquals(Integer.valueOf(-1307), pushEvents.get(pushEvents.size() - 1));
        assertTrue(!pusher.getMLivePusher().isPushing());
    }
}
