package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.galmeto.base.env.SvgaUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * 女神动效: plays the goddess lottery and kiss animations of the room one after another. The
 * message's "goddess" (1 charm, 2 luck, 3 talent, 4 good) picks the animation; a kiss message
 * (it carries "times") plays the kiss animation, a lottery message the countdown and then the big
 * goddess. Once a message's animations have played, the listener is told.
 */
public class SVGAGoddessPlayer extends Fragment {

    private final ArrayDeque<Clip> pending = new ArrayDeque<>();
    private SVGAImageView svgaImageView;
    private SVGAParser parser;
    private Clip current;
    private OnGoddessFinishedListener onGoddessFinishedListener;
    /**
     * Bumped by stopPlayback, so a parse still running for a dropped clip is not played.
     */
    private int generation;

    private final SVGACallback callback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        /** Finished or stopped: hide, report the end of a message and go on with the queue. */
        @Override
        public void a() {
            if (svgaImageView != null) {
                svgaImageView.setVisibility(View.GONE);
            }
            clipDone();
        }

        /** One run is enough; stopping reports the finish above. */
        @Override
        public void b() {
            svgaImageView.a(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_svga_player, container, false);
        svgaImageView = view.findViewById(R.id.svgaImageView);
        svgaImageView.setCallback(callback);
        return view;
    }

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
            if (goddess < 1 || goddess > 4) {
                return;
            }
            SvgaUrlConfig urls = SvgaUrlConfig.INSTANCE;
            if (object.has("times")) {
                String[] kiss = {urls.getKissGoddessCharmUrl(), urls.getKissGoddessLuckUrl(),
                        urls.getKissGoddessTalentUrl(), urls.getKissGoddessGoodUrl()};
                pending.add(new Clip(kiss[goddess - 1], true));
            } else {
                String[] big = {urls.getBigGoddessCharmUrl(), urls.getBigGoddessLuckUrl(),
                        urls.getBigGoddessTalentUrl(), urls.getBigGoddessGoodUrl()};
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
        pending.clear();
        generation++;
        current = null;
        if (svgaImageView != null) {
            svgaImageView.a(true);
            svgaImageView.setVisibility(View.GONE);
        }
    }

    private void clipDone() {
        Clip done = current;
        current = null;
        if (done != null && done.endsMessage && onGoddessFinishedListener != null) {
            onGoddessFinishedListener.goddessFinished();
        }
        playNext();
    }

    private void playNext() {
        if (current != null || svgaImageView == null || pending.isEmpty() || getContext() == null) {
            return;
        }
        current = pending.poll();
        final String url = current.url;
        final int myGeneration = generation;
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.b(url, new SVGAParser.ParseCompletion() {
            @Override
            public void a(SVGAVideoEntity videoItem) {
                if (myGeneration != generation || svgaImageView == null) {
                    return;
                }
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                svgaImageView.d();
            }

            @Override
            public void b() {
                // An animation that cannot be loaded counts as played.
                if (myGeneration == generation) {
                    clipDone();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        stopPlayback();
        svgaImageView = null;
        super.onDestroyView();
    }

    public interface OnGoddessFinishedListener {
        /**
         * The animations of one goddess message have played.
         */
        void goddessFinished();
    }

    private static class Clip {
        final String url;
        /**
         * The last clip of its message.
         */
        final boolean endsMessage;

        Clip(String url, boolean endsMessage) {
            this.url = url;
            this.endsMessage = endsMessage;
        }
    }
}
