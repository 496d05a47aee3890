/*
 * Turns each goddess message into one or two queued clips. Only the last clip of a message is
 * marked as ending it, so the listener is called once per message. A lottery message plays the
 * countdown first and the big goddess second, and the listener fires only after the second.
 * Queueing and playback order come from SVGAQueuePlayer.
 */
package com.calrovel.live.fragment;

import com.galmeto.base.env.SvgaUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 女神动效: plays the goddess lottery and kiss animations of the room one after another. The
 * message's "goddess" (1 charm, 2 luck, 3 talent, 4 good) picks the animation; a kiss message
 * (it carries "times") plays the kiss animation, a lottery message the countdown and then the big
 * goddess. Once a message's animations have played, the listener is told.
 */
public class SVGAGoddessPlayer extends SVGAQueuePlayer<SVGAGoddessPlayer.Clip> {

    private OnGoddessFinishedListener onGoddessFinishedListener;

    public void setOnGoddessFinishedListener(OnGoddessFinishedListener listener) {
        this.onGoddessFinishedListener = listener;
    }

    /**
     * Queues the animations of a goddess lottery or kiss message; an unknown goddess is dropped.
     */
    public void enqueue(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int goddess = object.optInt("goddess");
            // Values 1 to 4 index the URL arrays as goddess - 1; for example, 3 (talent) gives
            // index 2. A missing goddess reads as 0 and is dropped here, before any array is
            // indexed.
            if (goddess < 1 || goddess > 4) {
                return;
            }
            SvgaUrlConfig urls = SvgaUrlConfig.INSTANCE;
            // Only the presence of "times" matters; its value is never read.
            if (object.has("times")) {
                String[] kiss = {urls.getKissGoddessCharmUrl(), urls.getKissGoddessLuckUrl(),
                        urls.getKissGoddessTalentUrl(), urls.getKissGoddessGoodUrl()};
                pending.add(new Clip(kiss[goddess - 1], true));
            } else {
                String[] big = {urls.getBigGoddessCharmUrl(), urls.getBigGoddessLuckUrl(),
                        urls.getBigGoddessTalentUrl(), urls.getBigGoddessGoodUrl()};
                // The countdown is queued first with endsMessage false, so finishing it does not
                // call the listener.
                pending.add(new Clip(urls.getCountTimeUrl(), false));
                pending.add(new Clip(big[goddess - 1], true));
            }
            playNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the queue and stops the animation playing, without telling the listener.
     */
    public void stopPlayback() {
        // After this, the listener is not called for a lottery or kiss that was cut short.
        stop();
    }

    @Override
    void played(Clip done) {
        if (done.endsMessage && onGoddessFinishedListener != null) {
            onGoddessFinishedListener.goddessFinished();
        }
    }

    public interface OnGoddessFinishedListener {
        /**
         * The animations of one goddess message have played.
         */
        void goddessFinished();
    }

    static class Clip extends Queued {
        /**
         * The last clip of its message.
         */
        final boolean endsMessage;

        Clip(String url, boolean endsMessage) {
            super(url);
            this.endsMessage = endsMessage;
        }
    }
}
