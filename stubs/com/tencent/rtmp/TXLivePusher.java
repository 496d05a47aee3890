/*
 * Stand-in for LiteAV's TXLivePusher (LiteAV is not served). Nothing is captured, encoded or sent: a push
 * only marks its stream live in LiveStreams until it stops. startPusher takes an rtmp:// URL (else -1) and
 * reports PUSH_EVT_CONNECT_SUCC (1001) and PUSH_EVT_PUSH_BEGIN (1002); if the stream is cut from outside
 * (LiveStreams.stop) it reports PUSH_ERR_NET_DISCONNECT (-1307) and stops. Events reach the push listener
 * on the main thread, after the call that caused them has returned, like the SDK's.
 * Camera, beauty, mirror and quality calls have no camera or encoder to act on.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Locale;

public class TXLivePusher {

    private static final int PUSH_EVT_CONNECT_SUCC = 1001;
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;
    private static final int PUSH_ERR_NET_DISCONNECT = -1307;

    /** Receives camera textures for custom processing; there is no camera, so it is never called. */
    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LiveStreams.Watcher watcher = this::onLiveChanged;
    private ITXLivePushListener pushListener;
    private TXLivePushConfig config = new TXLivePushConfig();
    /** The stream being pushed, null when not pushing. */
    private String stream;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        // The config is kept but never read, so settings such as connectRetryCount change nothing
        // here.
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase(Locale.ROOT).startsWith("rtmp://")
                || LiveStreams.streamName(url).isEmpty()) {
            return -1;
        }
        stopPusher();
        stream = LiveStreams.streamName(url);
        LiveStreams.watch(watcher);
        LiveStreams.push(stream);
        event(PUSH_EVT_CONNECT_SUCC);
        event(PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        String name = stream;
        if (name != null) {
            stream = null;
            LiveStreams.unwatch(watcher);
            LiveStreams.stop(name);
        }
    }

    /** The stream stays live while paused (the SDK then pushes the config's pause image). */
    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return stream != null;
    }

    public int startCameraPreview(TXCloudVideoView view) {
        // Returns 0 without opening a camera or drawing into the view, whereas LiteAV starts the
        // camera preview there.
        return 0;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void switchCamera() {
    }

    public void setMirror(boolean mirror) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    /** No beauty processing here: always false. */
    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        return false;
    }

    /** 0 while pushing, -1 otherwise; the frame goes nowhere. */
    public int sendCustomVideoData(byte[] buffer, int bufferType, int width, int height) {
        return stream != null && buffer != null ? 0 : -1;
    }

    /** 0 while pushing, -1 otherwise; the texture goes nowhere. */
    public int sendCustomVideoTexture(int textureId, int width, int height) {
        return stream != null ? 0 : -1;
    }

    private void onLiveChanged(String name, boolean live) {
        if (live) {
            return;
        }
        main.post(() -> {
            if (name.equals(stream) && !LiveStreams.isLive(name)) {
                stream = null;
                LiveStreams.unwatch(watcher);
                event(PUSH_ERR_NET_DISCONNECT);
            }
        });
    }

    private void event(int code) {
        main.post(() -> {
            ITXLivePushListener listener = pushListener;
            if (listener != null) {
                listener.onPushEvent(code, new Bundle());
            }
        });
    }
}
