/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

/** A parsed animation: its format version, view box and timing. */
public class SVGAVideoEntity {
    final String version;
    final double videoWidth;
    final double videoHeight;
    final int fps;
    final int frames;

    SVGAVideoEntity(String version, double videoWidth, double videoHeight, int fps, int frames) {
        this.version = version;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps;
        this.frames = frames;
    }

    /** Length of one loop in milliseconds. */
    long loopMillis() {
        return fps > 0 && frames > 0 ? frames * 1000L / fps : 0L;
    }
}
