/*
 * Rounds an image view's corners by clipping. onDraw builds a rounded-rectangle path over the view
 * bounds, clips the canvas to it and lets AppCompatImageView draw inside.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * @类名描述：圆角图片, the drawing is clipped to a rounded rectangle the size of the view
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radius in dp.
     */
    private static final float CORNER_RADIUS_DP = 5f;

    /**
     * The path and rectangle are reused between draws, so no objects are allocated in onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float cornerRadius;

    public RoundImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converted to pixels with the screen density: at density 2.0 the radius is 10 px.
        cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path follows the current size, so it is rebuilt on every draw.
        clipPath.reset();
        // Covers the whole view including padding, so the corners round at the view edge, not at
        // the edge of a padded image.
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restoreToCount confine the clip to this draw, so later drawing on the same
        // canvas is not cut.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
