/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

/**
 * Playback events of an {@link SVGAImageView}. Callers override the step event either as
 * a(frame, percentage) or as onStep(frame, percentage); the view reports it through a(int, double),
 * which hands it to onStep unless overridden.
 */
public interface SVGACallback {
    void onPause();

    /** Playback finished: the last loop ended or the animation was stopped. */
    void a();

    /** One loop ended and the next one starts. */
    void b();

    /** Progress: the frame shown and the share of the loop played (0..1). */
    default void a(int frame, double percentage) {
        onStep(frame, percentage);
    }

    default void onStep(int frame, double percentage) {
    }
}
