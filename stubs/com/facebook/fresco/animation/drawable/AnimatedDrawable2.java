/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.fresco.animation.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An animated image: shows its first frame (when it could be decoded) and runs for loopCount
 * loops of loopDurationMs each (loopCount 0 = until stopped), reporting start and stop.
 */
public class AnimatedDrawable2 extends Drawable implements Animatable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap firstFrame;
    private final int width;
    private final int height;
    private final int loopCount;
    private final long loopDurationMs;
    /**
     * Ends on a timer after loopCount × loopDurationMs, so 3 loops of 800 ms stop after 2400 ms.
     * onAnimationFrame, onAnimationRepeat and onAnimationReset are never reported here, unlike
     * Fresco's frame-stepping drawable.
     */
    private final Runnable endOfAnimation = this::stop;
    private AnimationListener listener;
    private boolean running;

    /**
     * Takes a bitmap and timing directly, where Fresco's AnimatedDrawable2 takes an
     * AnimationBackend that supplies frames.
     */
    public AnimatedDrawable2(Bitmap firstFrame, int width, int height, int loopCount, long loopDurationMs) {
        this.firstFrame = firstFrame;
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.loopDurationMs = loopDurationMs;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onAnimationStart(this);
        }
        if (running && loopCount > 0) {
            handler.postDelayed(endOfAnimation, Math.max(0L, loopCount * loopDurationMs));
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(endOfAnimation);
        if (listener != null) {
            listener.onAnimationStop(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width > 0 ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
