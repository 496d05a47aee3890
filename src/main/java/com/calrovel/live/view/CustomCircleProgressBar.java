/*
 * Draws a circular progress ring: a full stroked circle in the inside colour, overlaid by an arc
 * in the outside colour whose sweep is progress/maxProgress of 360 degrees, with a whole-number
 * percentage drawn in the middle. XML attributes set the colours, radius, stroke width, text size,
 * starting progress, maximum and start direction, with dp-based defaults. setProgress clamps the
 * value to the maximum and hands it to an animator that climbs from 0 to the target, writing the
 * progress field and requesting a redraw on each frame, so onDraw renders the latest animated
 * value. When a size is not given exactly, onMeasure sizes the view to fit the ring.
 */
package com.calrovel.live.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

public class CustomCircleProgressBar extends View {

    /**
     * Holds the animator most recently started by animateProgress so cancelAnimation can stop it;
     * each setProgress call replaces it with a new one.
     */
    private ValueAnimator animator;

    private Paint paint;

    // 内部挖空颜色
    private int insideColor;
    /**
     * Radius of the ring's stroke centre line in pixels; defaults to 60dp.
     */
    private float outsideRadius;
    // 外接弧颜色
    private int outsideColor;
    /**
     * Stroke width in pixels for both the background circle and the progress arc; half of it lies
     * outside outsideRadius, which onMeasure accounts for.
     */
    private float progressWidth;
    // 文字大小
    private float progressTextSize;
    // 文字颜色
    private int progressTextColor;

    // 最大进度
    private int maxProgress;
    // 当前进度
    private float progress;
    // 方向
    private int direction;

    /**
     * Text drawn by the last onDraw, rebuilt on each draw from getProgressText.
     */
    private String progressText;

    /**
     * Scratch rectangle for measuring the text width so it can be centred horizontally; onDraw
     * replaces it on each draw.
     */
    private Rect textBounds;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads styled attributes using the given default style attribute and no default style
        // resource; each getter below falls back to its second argument when the attribute is
        // absent.
        TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar, defStyleAttr, 0);
        outsideColor = types.getColor(R.styleable.CustomCircleProgressBar_outsideColor, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        outsideRadius = types.getDimension(R.styleable.CustomCircleProgressBar_outsideRadius, ScreenUtils.dp2px(getContext(), 60.0F));
        insideColor = types.getColor(R.styleable.CustomCircleProgressBar_insideColor, ContextCompat.getColor(getContext(), R.color.white));
        progressTextColor = types.getColor(R.styleable.CustomCircleProgressBar_progressTextColor, ContextCompat.getColor(getContext(), R.color.transparent));
        progressTextSize = types.getDimension(R.styleable.CustomCircleProgressBar_progressTextSize, ScreenUtils.dp2px(getContext(), 14.0F));
        progressWidth = types.getDimension(R.styleable.CustomCircleProgressBar_progressWidth, ScreenUtils.dp2px(getContext(), 10.0F));

        progress = types.getFloat(R.styleable.CustomCircleProgressBar_progress, 0);
        maxProgress = types.getInt(R.styleable.CustomCircleProgressBar_maxProgress, 100);
        // Default 3 selects BOTTOM in DirectionEnum, so the arc starts at 90 degrees, the bottom
        // of the circle in Canvas angles that run clockwise from three o'clock.
        direction = types.getInt(R.styleable.CustomCircleProgressBar_direction, 3);
        // Returns the TypedArray to the framework; no attribute can be read from it after this.
        types.recycle();

        // One Paint is shared by every draw step, so each step sets the colour and stroke width it
        // needs before drawing.
        paint = new Paint();
    }


    /**
     * Truncates rather than rounds: progress 33.9 of max 100 gives 33.9 / 100 * 100 = 33.9, cast
     * to 33, shown as "33%".
     */
    private String getProgressText() {
        int textInt = (int) (progress / maxProgress * 100);
        return textInt + "%";
    }

    public int getInsideColor() {
        return insideColor;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public int getOutsideColor() {
        return outsideColor;
    }

    public float getOutsideRadius() {
        return outsideRadius;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centreX = getWidth() / 2;
        int centreY = getWidth() / 2;

        // 镂空圆圈
        paint.setColor(insideColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        // Draws the full ring as a background; the arc below paints over part of it.
        canvas.drawCircle(centreX, centreY, outsideRadius, paint);

        paint.setColor(outsideColor);
        // 圆弧
        RectF outsideRect = new RectF(centreX - outsideRadius, centreY - outsideRadius, centreX + outsideRadius, centreY + outsideRadius);
        // Example: progress 25 of max 100 gives 0.25 * 360 = 90 degrees; a positive sweep runs
        // clockwise from the start angle.
        float sweepAngle = progress / maxProgress * 360;
        // useCenter is false, so only the stroked arc is drawn, with no lines to the centre.
        canvas.drawArc(
                outsideRect,
                DirectionEnum.angleOf(direction),
                sweepAngle,
                false,
                paint
        );

        textBounds = new Rect();
        // 进度文字
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        // Resets the stroke width left over from the ring steps before the text is drawn.
        paint.setStrokeWidth(0);
        progressText = getProgressText();
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically: top is negative and bottom positive, so (height - bottom +
        // top) / 2 is the gap above the text box, and subtracting top moves from the box top down
        // to the baseline. Example: height 200, top -20, bottom 5 gives (200 - 5 - 20) / 2 = 87,
        // then 87 + 20 = 107.
        int textBaseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // x is half the view width minus half the measured text width, both computed with integer
        // division.
        canvas.drawText(
                progressText,
                getMeasuredWidth() / 2 - textBounds.width() / 2, // x 坐标
                textBaseline, // y 坐标
                paint
        );

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mwidth = MeasureSpec.getSize(widthMeasureSpec);
        // For AT_MOST or UNSPECIFIED, the size is the ring diameter plus one full stroke width
        // (half a stroke on each side); for example, radius 60px and width 10px give 130px.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            mwidth = (int) (outsideRadius * 2 + progressWidth);
        }

        int mheight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            mheight = (int) (outsideRadius * 2 + progressWidth);
        }
        setMeasuredDimension(mwidth, mheight);
    }

    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    /**
     * Rejects only negative values; the new maximum is not applied to the current progress and
     * does not trigger a redraw.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public void setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
    }

    public void setOutsideRadius(float outsideRadius) {
        this.outsideRadius = outsideRadius;
    }

    /**
     * Values above the maximum are clamped before animating; for example, max 100 and progress 150
     * animate to 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        animateProgress(progress);
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * Each call starts a new animation from 0 rather than from the current progress, so the ring
     * empties and refills; it waits 500 ms, then rises linearly over 2000 ms.
     */
    private void animateProgress(float progress) {
        animator = ObjectAnimator.ofFloat(0, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Writes the field directly, bypassing setProgress's clamping, and postInvalidate
                // schedules onDraw from any thread.
                CustomCircleProgressBar.this.progress = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.setStartDelay(500);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Stops the running animation and leaves progress at its last animated value; a second call
     * does nothing because the reference is cleared.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Maps the direction attribute's integer index to the arc's start angle in degrees, measured
     * clockwise from the positive x-axis as Canvas.drawArc uses them.
     */
    enum DirectionEnum {

        LEFT(0, 180),
        TOP(1, 270),
        RIGHT(2, 0),
        BOTTOM(3, 90);

        private final int index;
        private final float angle;

        private DirectionEnum(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public int getIndex() {
            return index;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matches(int index) {
            return this.index == index;
        }

        /**
         * Searches the four values in order; an unknown index falls back to RIGHT, which is 0
         * degrees.
         */
        public static DirectionEnum fromIndex(int index) {
            for (DirectionEnum direction : DirectionEnum.values()) {
                if (direction.matches(index)) {
                    return direction;
                }
            }
            return RIGHT;
        }

        /**
         * Example: index 1 resolves to TOP, giving a start angle of 270, the top of the circle.
         */
        public static float angleOf(int index) {
            DirectionEnum direction = fromIndex(index);
            if (direction == null) return 0;
            return direction.getAngle();
        }

    }

}
