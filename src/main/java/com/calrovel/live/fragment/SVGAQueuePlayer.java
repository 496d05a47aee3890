/*
 * Base fragment that plays queued animations in one SVGAImageView. Subclasses add clips to pending
 * and call playNext. playNext takes one clip, parses it asynchronously and shows it. The finish
 * callback, or a load failure, goes through clipDone, which reports the clip and starts the next
 * one. current blocks a second start while a clip is busy. generation lets stop invalidate parses
 * still in flight.
 */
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

import java.util.ArrayDeque;

/**
 * Plays queued SVGA animations one after another, each once; an animation that cannot be loaded
 * counts as played.
 */
abstract class SVGAQueuePlayer<C extends SVGAQueuePlayer.Queued> extends Fragment {

    /**
     * Package-visible so subclasses can add clips; after adding, they must call playNext, which is
     * the only thing that starts playback.
     */
    final ArrayDeque<C> pending = new ArrayDeque<>();
    private SVGAImageView svgaImageView;
    private SVGAParser parser;
    /**
     * Non-null from the moment a clip is taken until it is reported done or dropped by stop.
     */
    private C current;
    /**
     * Bumped by stop, so a parse still running for a dropped clip is not played.
     */
    private int generation;

    private final SVGACallback callback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        /** Finished or stopped: hide and go on with the queue. */
        @Override
        public void a() {
            if (svgaImageView != null) {
                svgaImageView.setVisibility(View.GONE);
            }
            // When this runs after stop, current is already null, so nothing is reported and the
            // emptied queue starts nothing.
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
        // The same callback serves every clip, so it always acts on whichever clip is current.
        svgaImageView.setCallback(callback);
        return view;
    }

    /** What the parsed animation of the clip shows. */
    SVGADrawable drawable(SVGAVideoEntity videoItem, C clip) {
        return new SVGADrawable(videoItem);
    }

    /** The clip has played (or could not be loaded); the next one follows. */
    void played(C clip) {
    }

    /**
     * Drops the queue and stops the animation playing, without reporting it as played.
     */
    void stop() {
        // The queue is cleared and current set to null before the view is stopped, so a finish
        // callback triggered by stopping reports nothing and starts nothing.
        pending.clear();
        generation++;
        current = null;
        if (svgaImageView != null) {
            svgaImageView.a(true);
            svgaImageView.setVisibility(View.GONE);
        }
    }

    private void clipDone() {
        C done = current;
        current = null;
        if (done != null) {
            played(done);
        }
        playNext();
    }

    void playNext() {
        // One clip at a time. Without a view (before onCreateView or after onDestroyView) or
        // without a context, clips stay queued until the next playNext call.
        if (current != null || svgaImageView == null || pending.isEmpty() || getContext() == null) {
            return;
        }
        // current is set before the asynchronous parse, so enqueues that arrive meanwhile only
        // queue their clips.
        final C clip = current = pending.poll();
        // Captured so that a parse result arriving after stop is ignored.
        final int myGeneration = generation;
        // Created once, on the first play, and reused for later clips.
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.b(clip.url, new SVGAParser.ParseCompletion() {
            @Override
            public void a(SVGAVideoEntity videoItem) {
                // A result for a stopped generation, or one arriving after the view is gone, is
                // discarded. In both cases stop has already cleared current.
                if (myGeneration != generation || svgaImageView == null) {
                    return;
                }
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setImageDrawable(drawable(videoItem, clip));
                svgaImageView.d();
            }

            @Override
            public void b() {
                // A load failure counts as a played clip and moves on to the next, unless stop has
                // run since this clip started.
                if (myGeneration == generation) {
                    clipDone();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // stop must run before the view reference is cleared, so the animation can still be
        // stopped and hidden.
        stop();
        svgaImageView = null;
        super.onDestroyView();
    }

    /**
     * Subclasses extend this with the data their drawable needs.
     */
    static class Queued {
        final String url;

        Queued(String url) {
            this.url = url;
        }
    }
}
