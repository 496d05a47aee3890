/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the {@link SVGADrawable} it shows: loops until stopped (the library's default). Each loop
 * reports a step at its start and end and a repeat (b()) when it ends; an animation without frames
 * finishes at once, and stopping a running animation reports the finish (a()).
 */
public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private boolean running;
    /** Bumped on every start and stop, so pending events of an earlier run are dropped. */
    private int run;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Starts playing the SVGADrawable shown; does nothing when another drawable is shown. */
    public void d() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        final SVGAVideoEntity entity = ((SVGADrawable) drawable).videoItem;
        final int myRun = ++run;
        running = true;
        // Events are posted, so a callback set right after starting still receives them.
        handler.post(() -> {
            if (myRun != run) {
                return;
            }
            step(0, 0.0);
            long loopMillis = entity.loopMillis();
            if (loopMillis <= 0) {
                finish();
            } else {
                scheduleLoopEnd(entity, myRun);
            }
        });
    }

    /** Stops playing; clear also removes the drawable. A running animation reports its finish. */
    public void a(boolean clear) {
        boolean wasRunning = running;
        running = false;
        run++;
        if (clear) {
            setImageDrawable(null);
        }
        if (wasRunning && callback != null) {
            callback.a();
        }
    }

    /** Stops playing and keeps the drawable. */
    public void e() {
        a(false);
    }

    private void scheduleLoopEnd(final SVGAVideoEntity entity, final int myRun) {
        handler.postDelayed(() -> {
            if (myRun != run) {
                return;
            }
            // Only the first and last step of each loop are reported, unlike SVGAPlayer, which
            // reports a step for every frame it shows.
            step(Math.max(entity.frames - 1, 0), 1.0);
            if (callback != null) {
                callback.b();
            }
            if (myRun == run) {
                step(0, 0.0);
                scheduleLoopEnd(entity, myRun);
            }
        }, entity.loopMillis());
    }

    private void finish() {
        running = false;
        run++;
        if (callback != null) {
            callback.a();
        }
    }

    private void step(int frame, double percentage) {
        if (callback != null) {
            callback.a(frame, percentage);
        }
    }
}
