/*
 * Stand-in for LiteAV's TXLivePlayer (LiteAV is not served). Nothing is pulled, decoded or drawn: whether
 * the played stream is there is read from LiveStreams (the stream named by the URL's last path segment).
 * startPlay returns -1 for an empty URL and -2 for a URL that does not fit the play type (RTMP types want
 * rtmp://, FLV types http(s)://), else 0, and then reports on the main thread:
 *  - stream live: PLAY_EVT_CONNECT_SUCC 2001, PLAY_EVT_RTMP_STREAM_BEGIN 2002, PLAY_EVT_RCV_FIRST_I_FRAME 2003,
 *    PLAY_EVT_PLAY_BEGIN 2004;
 *  - stream not live: PLAY_WARNING_RECONNECT 2103 now and after each retry interval while retries are left
 *    (config's connectRetryCount / connectRetryInterval seconds), and PLAY_ERR_NET_DISCONNECT -2301 when they
 *    run out, which ends the play; a stream that turns live meanwhile is picked up at the next retry;
 *  - a live stream that stops being pushed: PLAY_EVT_PLAY_LOADING 2007, then the same reconnect course.
 * stopPlay drops every event not yet delivered.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Locale;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private static final int PLAY_EVT_CONNECT_SUCC = 2001;
    private static final int PLAY_EVT_RTMP_STREAM_BEGIN = 2002;
    private static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_LOADING = 2007;
    private static final int PLAY_WARNING_RECONNECT = 2103;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LiveStreams.Watcher watcher = this::onLiveChanged;
    private final Runnable retry = this::connect;
    private ITXLivePlayListener playListener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    /** The stream being played, null when not playing. */
    private String stream;
    /** Whether the stream is coming in (between PLAY_BEGIN and its loss). */
    private boolean receiving;
    private int retriesLeft;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public int startPlay(String url, int playType) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        boolean rtmp = lower.startsWith("rtmp://");
        boolean http = lower.startsWith("http://") || lower.startsWith("https://");
        boolean fits = playType == PLAY_TYPE_LIVE_RTMP || playType == PLAY_TYPE_LIVE_RTMP_ACC ? rtmp
                : (playType == PLAY_TYPE_LIVE_FLV || playType == PLAY_TYPE_VOD_FLV) && http;
        if (!fits || LiveStreams.streamName(url).isEmpty()) {
            return -2;
        }
        stopPlay(false);
        stream = LiveStreams.streamName(url);
        retriesLeft = config.connectRetryCount;
        LiveStreams.watch(watcher);
        connect();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored, as no frame is ever drawn.
        main.removeCallbacksAndMessages(null);
        LiveStreams.unwatch(watcher);
        stream = null;
        receiving = false;
        paused = false;
        return 0;
    }

    /** True from startPlay until stopPlay or a disconnect, unless paused. */
    public boolean isPlaying() {
        return stream != null && !paused;
    }

    public void pause() {
        // Only the flag behind isPlaying changes: connection attempts, retries and events go on,
        // whereas LiteAV pauses playback.
        paused = stream != null;
    }

    public void resume() {
        paused = false;
    }

    /** Nothing is recorded, so there is nothing to stop: -1. */
    public int stopRecord() {
        return -1;
    }

    /**
     * The view is ignored and nothing is drawn, whereas LiteAV renders the played video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * Ignored here; LiteAV renders into the given surface.
     */
    public void setSurface(Surface surface) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    /**
     * Ignored, as no sound is played; LiteAV mutes the player's audio.
     */
    public void setMute(boolean mute) {
    }

    /**
     * Ignored here; LiteAV switches the sound between speaker and earpiece.
     */
    public void setAudioRoute(int route) {
    }

    /** No hardware decoder here: false. */
    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    /** No audio is decoded, so no volume is ever reported. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setAudioVolumeEvaluationListener(ITXAudioVolumeEvaluationListener listener) {
    }

    /** No frame is decoded: the listener gets null. */
    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) {
            main.post(() -> listener.onSnapshot(null));
        }
    }

    /** One connection attempt: begins if the stream is live, else warns and retries, or gives up. */
    private void connect() {
        main.removeCallbacks(retry);
        if (stream == null || receiving) {
            return;
        }
        if (LiveStreams.isLive(stream)) {
            receiving = true;
            retriesLeft = config.connectRetryCount;
            event(PLAY_EVT_CONNECT_SUCC);
            event(PLAY_EVT_RTMP_STREAM_BEGIN);
            event(PLAY_EVT_RCV_FIRST_I_FRAME);
            event(PLAY_EVT_PLAY_BEGIN);
        } else if (retriesLeft > 0) {
            retriesLeft--;
            event(PLAY_WARNING_RECONNECT);
            main.postDelayed(retry, Math.max(0, config.connectRetryInterval) * 1000L);
        } else {
            LiveStreams.unwatch(watcher);
            stream = null;
            paused = false;
            event(PLAY_ERR_NET_DISCONNECT);
        }
    }

    private void onLiveChanged(String name, boolean live) {
        if (live) {
            return;
        }
        main.post(() -> {
            if (receiving && name.equals(stream) && !LiveStreams.isLive(name)) {
                receiving = false;
                retriesLeft = config.connectRetryCount;
                event(PLAY_EVT_PLAY_LOADING);
                connect();
            }
        });
    }

    private void event(int code) {
        main.post(() -> {
            ITXLivePlayListener listener = playListener;
            if (listener != null) {
                listener.onPlayEvent(code, new Bundle());
            }
        });
    }
}
