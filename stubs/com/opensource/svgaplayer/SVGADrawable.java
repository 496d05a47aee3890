/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** The drawable an SVGAImageView plays; it holds the animation but draws nothing. */
public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    /**
     * Draws nothing, unlike SVGAPlayer, whose drawable paints the images and dynamic content of
     * the current frame on each call.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.round(videoItem.videoWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.round(videoItem.videoHeight);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
