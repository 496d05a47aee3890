/*
 * Draws a circular progress indicator. The setters update the paints, max or progress and request
 * a redraw. onDraw fits the largest square into the padded area and draws the track and then the
 * arc on one shared oval. All clamping happens in the setters, so the sweep computed in onDraw
 * stays within 0..360 degrees.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: a full ring in the background color and, starting at twelve o'clock and running
 * clockwise, an arc in the progress color covering progress/max of the circle. The max is 100
 * until {@link #setMax(int)} changes it; progress is kept within 0..max.
 */
public class CircleProgressBarView extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100f;
    private float progress;

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once with the display density, so at density 3 the 3dp stroke is 9 px. Both
        // paints get the same width so the arc lies exactly over the track.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7800"));
    }

    /**
     * Colors as values (not resource ids) of the ring and of the progress arc.
     */
    public void setColors(int backgroundColor, int progressColor) {
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    /**
     * Values of 0 or less are ignored.
     */
    public void setMax(int max) {
        if (max <= 0) {
            return;
        }
        this.max = max;
        // A new max below the current progress pulls progress down to it: progress 80 followed by
        // setMax(50) leaves 50.
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        // Clamps to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side because a stroke is centered on the oval's edge
        // and would otherwise be cut off at the bounds.
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centers the square: a 200x100 view without padding gives size 100, left 50 and top 0,
        // and with a 9 px stroke the oval is 54.5, 4.5, 145.5, 95.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0f, 360f, false, backgroundPaint);
        // A progress of 25 out of 100 sweeps 90 degrees. At zero nothing in the progress color is
        // drawn.
        float sweep = 360f * progress / max;
        if (sweep > 0f) {
            canvas.drawArc(oval, -90f, sweep, false, progressPaint);
        }
    }
}
