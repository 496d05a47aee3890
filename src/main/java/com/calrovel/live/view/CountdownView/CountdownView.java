/*
 * Text view that draws "倒计时:" plus a countdown's formatted time, centered in its measured size.
 * setCountdown registers it with the shared queue manager under a key. The manager's timer thread
 * then calls onCountdownTick each second, which stores the countdown and schedules a redraw.
 */
package com.calrovel.live.view.CountdownView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountdownView extends TextView implements CountdownTime.OnCountdownTimeListener {
    private float textSize = 63f;
    private int textColor = 0xFFF32C2F;
    private Paint paint;
    private CountdownTimeQueueManager queueManager;
    private String key;// 保证唯一id
    private CountdownTime countdownTime;

    public CountdownView(Context context) {
        super(context);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Uses the TextView's own paint, so a text size set on the view applies to the drawn
        // countdown.
        paint = getPaint();
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The second call replaces CENTER with LEFT, so drawText treats x as the left edge and
        // drawCountdown centers the text itself.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(1);

        // 初始化管理计时逻辑的管理实例
        queueManager = CountdownTimeQueueManager.getInstance();
    }


    /**
     * The default width is that of the placeholder text. EXACTLY uses the spec size, AT_MOST takes
     * the smaller of the two, and UNSPECIFIED keeps the default.
     */
    private int measureWidth(int widthMeasureSpec) {
        int defaultWidth = (int) paint.measureText("倒计时:00:00");
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int outWidth = defaultWidth;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                outWidth = specSize;
                break;
            case MeasureSpec.AT_MOST:
                outWidth = Math.min(defaultWidth, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return outWidth;
    }

    private int measureHeight(int heightMeasureSpec) {
        // The default height is the measured width of "00", applied with the same mode rules as
        // measureWidth.
        int defaultHeight = (int) paint.measureText("00");
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int outHeight = defaultHeight;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                outHeight = specSize;
                break;
            case MeasureSpec.AT_MOST:
                outHeight = Math.min(defaultHeight, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return outHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces TextView's measurement entirely, so padding and text layout play no part in the
        // size.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCountdown(canvas);
    }

    /**
     * 绘制倒计时
     */
    private void drawCountdown(Canvas canvas) {
        String countdown = "倒计时:00:00";
        if (countdownTime != null) {
            countdown = "倒计时:" + countdownTime.formatTime();
        }
        // 获取文字的边界
        Rect bounds = new Rect();
        paint.getTextBounds(countdown, 0, countdown.length(), bounds);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Centers the font box vertically. top is negative, so with height 100, top -40 and bottom
        // 10 the baseline is (100 - 10 - 40) / 2 + 40 = 65.
        int baseLine = (getMeasuredHeight() - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top;
        canvas.drawText(countdown, getMeasuredWidth() / 2 - bounds.width() / 2, baseLine, paint);
    }

    @Override
    public void onCountdownTick(CountdownTime countdownTime) {
        // A countdown's listener can still point at this view after setCountdown has switched to
        // another key, so ticks for other keys are ignored.
        if (!TextUtils.equals(key, countdownTime.getKey())) {
            return;
        }
        this.countdownTime = countdownTime;
        // postInvalidate is needed because this runs on the timer thread.
        postInvalidate();
    }

    /**
     * 用于获取到需要刷新的倒计时
     */
    public void setCountdown(long remainSeconds, String key) {
        // A non-positive value sets the current countdown to 0; the next tick drives it below zero
        // and removes it. A positive value reuses or creates the manager's countdown for this key.
        this.key = key;
        if (remainSeconds <= 0) {
            if (null != countdownTime) {
                countdownTime.setRemainingSeconds(0);
            }
        } else {
            WeakReference<CountdownView> view = new WeakReference<>(this);
            countdownTime = queueManager.obtainTime(remainSeconds, key, view.get());
        }
        postInvalidate();
    }
}
