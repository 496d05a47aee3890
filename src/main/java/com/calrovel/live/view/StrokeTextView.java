/*
 * Draws outlined text by stacking two text views. A second TextView is configured with a stroke
 * paint and is never added to the hierarchy. onDraw paints it first and then this view's own
 * filled text on top. The stroke view gets this view's text during onMeasure, the same measure
 * specs, layout bounds and layout params, so the two glyph runs line up.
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

public class StrokeTextView extends AppCompatTextView {

    /**
     * Only ever drawn through onDraw; it is never attached, so it gets no touch events or
     * invalidation of its own.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        configureStroke();
    }

    public void configureStroke() {
        final TextPaint textPaint = strokeView.getPaint();
        //描边宽度
        textPaint.setStrokeWidth(4);
        //描边种类
        textPaint.setStyle(Paint.Style.STROKE);
        //描边颜色
        strokeView.setTextColor(Color.parseColor("#602bc5"));
        // Gravity is copied once here; a later setGravity on this view is not mirrored.
        strokeView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline first lets the fill cover its inner half.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence s1 = strokeView.getText();
        //文字变化时同步到描边view
        if (s1 == null || !s1.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring with the same specs keeps the outline text wrapped and sized like the fill.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        configureStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        configureStroke();
    }
}
