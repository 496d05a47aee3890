/*
 * Draws page dots sized in dp. setCount fixes how many there are and so the measured width;
 * setSelectPosition picks which one is opaque, and both redraw. The gap is measured centre to
 * centre, so the row spans (count - 1) gaps plus one diameter, and onDraw centres that span in the
 * padded area.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of page dots, centred; the selected page's dot is opaque, the others faint. Nothing is
 * drawn for a single page.
 */
public class IndicatorView extends View {

    private static final float DOT_RADIUS_DP = 3f;
    private static final float DOT_GAP_DP = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    /**
     * Zero until setCount is called; never negative.
     */
    private int count;
    /**
     * Kept below count whenever there is at least one dot; setCount resets it to 0 when the count
     * shrinks past it.
     */
    private int selected;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(DOT_RADIUS_DP);
        gap = dp(DOT_GAP_DP);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selected >= this.count) {
            selected = 0;
        }
        // Layout is requested because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    /**
     * Positions outside 0..count-1 are ignored.
     */
    public void setSelectPosition(int position) {
        if (position < 0 || position >= count) {
            return;
        }
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots with radius 3dp and gap 12dp give 3*6 + 2*(12-6) = 30dp, from the first dot's
        // left edge to the last dot's right edge, plus padding.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * (gap - radius * 2))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one dot draws nothing, though a single dot still measures one diameter wide.
        if (count <= 1) {
            return;
        }
        // Span between the first and last centres, used to centre the row horizontally.
        float total = (count - 1) * gap;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.parseColor("#66FFFFFF"));
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
