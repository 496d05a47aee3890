/*
 * Draws outlined text by keeping a second TextView whose paint strokes the glyphs, drawn just
 * beneath this view's own text. The copy mirrors this view's layout params, measure specs, bounds
 * and text, so it stays in step only through those overrides; setStroke changes width and colour
 * and reapplies them.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class NewStrokeTextView extends androidx.appcompat.widget.AppCompatTextView {
    private TextView strokeTextView = null;
    private float strokeWidth = 2F;
    private int strokeColor = Color.parseColor("#ffffff");

    public NewStrokeTextView(Context context) {
        super(context);
        strokeTextView = new TextView(context);
        this.applyStroke();
    }


    public NewStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from the same attrs so text size, font and padding match the filled text.
        strokeTextView = new TextView(context, attrs);
        this.applyStroke();

    }

    public NewStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeTextView = new TextView(context, attrs, defStyleAttr);
        this.applyStroke();

    }




    public void setStroke(
            float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        this.applyStroke();
    }

    protected void onDraw(Canvas canvas) {
        // Drawn first so this view's fill paints over the inner half of the outline.
        strokeTextView.draw(canvas);
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int
            bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeTextView.layout(left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence currentText = strokeTextView.getText();
        // setText is not overridden, so new text reaches the copy only here; a change also posts a
        // redraw.
        if (currentText == null || !currentText.equals(this.getText())) {
            strokeTextView.setText(this.getText());
            this.postInvalidate();
        }
        strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeTextView.setLayoutParams(params);
    }

    /**
     * Applies the stroke width and colour given to setStroke; width 2 and white until it is
     * called.
     */
    public void applyStroke() {
        // STROKE style makes the copy paint only glyph outlines; gravity is copied at call time,
        // so later setGravity calls are not mirrored until applyStroke runs again.
        TextPaint textPaint = strokeTextView.getPaint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStyle(Paint.Style.STROKE);
        strokeTextView.setTextColor(strokeColor);
        strokeTextView.setGravity(this.getGravity());
    }

}
