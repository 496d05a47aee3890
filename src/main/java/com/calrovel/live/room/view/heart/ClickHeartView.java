/*
 * Draws hearts that each rise along their own cubic Bezier curve. addFavor builds a Heart with
 * random control points, adds it to the shared hearts list and drives it with its own
 * ValueAnimator. Each frame updates the heart's position, scale and alpha and then invalidates the
 * view. onDraw paints every listed heart by scaling one unit heart path. The end listener removes
 * each heart, and detaching cancels every animator, so the list only holds hearts that are still
 * in flight.
 */
package com.calrovel.live.room.view.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating hearts: each {@link #addFavor()} lets one heart of a random color rise from the bottom
 * centre along a random S-curve, growing at first and fading out near the top.
 */
public class ClickHeartView extends View {

    /**
     * Length of one rise; every heart gets its own animator of this length.
     */
    private static final long RISE_MILLIS = 2500L;
    /**
     * Full heart size in dp, converted once to pixels in the constructor.
     */
    private static final float HEART_SIZE_DP = 26f;
    private static final int[] COLORS = {
            0xFFFF4D6D, 0xFFFF7AA2, 0xFFFFB03B, 0xFFB15CFF, 0xFF4DA6FF, 0xFF3DD68C};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heartPath = new Path();
    private final List<Heart> hearts = new ArrayList<>();
    private final Random random = new Random();
    private final float heartSize;

    public ClickHeartView(Context context) {
        this(context, null);
    }

    public ClickHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEART_SIZE_DP,
                getResources().getDisplayMetrics());
        // The path is built once in unit coordinates and reused for every heart at every size.
        buildHeartPath();
    }

    /**
     * Heart outline in a 1 x 1 box, scaled when drawn.
     */
    private void buildHeartPath() {
        heartPath.moveTo(0.5f, 0.95f);
        heartPath.cubicTo(0.1f, 0.65f, -0.05f, 0.35f, 0.2f, 0.12f);
        heartPath.cubicTo(0.35f, 0f, 0.48f, 0.08f, 0.5f, 0.22f);
        heartPath.cubicTo(0.52f, 0.08f, 0.65f, 0f, 0.8f, 0.12f);
        heartPath.cubicTo(1.05f, 0.35f, 0.9f, 0.65f, 0.5f, 0.95f);
        heartPath.close();
    }

    public void addFavor() {
        // Before the first layout the size is 0 and no curve can be placed, so a tap at that time
        // shows nothing.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final Heart heart = new Heart();
        heart.color = COLORS[random.nextInt(COLORS.length)];
        float width = getWidth();
        float height = getHeight();
        // The curve starts at the bottom centre and ends at the top, each half a heart in from the
        // edge so the heart is not clipped. The end x varies by up to 30% of the width either side
        // of centre; for example, a width of 400 gives 80..320.
        heart.x0 = width / 2f;
        heart.y0 = height - heartSize / 2f;
        heart.x3 = width / 2f + (random.nextFloat() - 0.5f) * width * 0.6f;
        heart.y3 = heartSize / 2f;
        // The first control point lies anywhere across the width in the band from 50% to 80% of
        // the height. The second lies in the band from 10% to 40%. The path can therefore bend one
        // way and then the other.
        heart.x1 = random.nextFloat() * width;
        heart.y1 = height * (0.5f + random.nextFloat() * 0.3f);
        heart.x2 = random.nextFloat() * width;
        heart.y2 = height * (0.1f + random.nextFloat() * 0.3f);
        hearts.add(heart);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RISE_MILLIS);
        // The decelerating interpolator makes t, and so the rise, fast at first and slow near the
        // top.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heart.update((float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel(), so every finished or cancelled heart
                // leaves the list.
                hearts.remove(heart);
                invalidate();
            }
        });
        // The animator is kept so that detaching the view can cancel it.
        heart.animator = animator;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Heart heart : hearts) {
            float size = heartSize * heart.scale;
            canvas.save();
            // Translate so the heart's size x size box is centred on (x, y), then scale the 1 x 1
            // path up to that box.
            canvas.translate(heart.x - size / 2f, heart.y - size / 2f);
            canvas.scale(size, size);
            // One paint is shared by all hearts, so color and alpha are set again for each.
            // setAlpha must come after setColor, because setColor also replaces the alpha.
            paint.setColor(heart.color);
            paint.setAlpha((int) (255 * heart.alpha));
            canvas.drawPath(heartPath, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Iterate over a copy: cancel() calls onAnimationEnd, which removes the heart from hearts,
        // and changing the list while looping over it would throw ConcurrentModificationException.
        for (Heart heart : new ArrayList<>(hearts)) {
            if (heart.animator != null) {
                heart.animator.cancel();
            }
        }
        hearts.clear();
        super.onDetachedFromWindow();
    }

    private static class Heart {
        int color = Color.RED;
        /**
         * Start point, two control points and end point, set once in addFavor. x and y hold the
         * current position.
         */
        float x0;
        float y0;
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x;
        float y;
        float scale;
        float alpha = 1f;
        ValueAnimator animator;

        /**
         * Position on the cubic Bezier x0..x3 at t; grows to full size in the first fifth and
         * fades over the last third.
         */
        void update(float t) {
            float u = 1f - t;
            x = u * u * u * x0 + 3f * u * u * t * x1 + 3f * u * t * t * x2 + t * t * t * x3;
            y = u * u * u * y0 + 3f * u * u * t * y1 + 3f * u * t * t * y2 + t * t * t * y3;
            // Scale is 0.4 at t = 0 and reaches 1 at t = 0.2 (0.4 + 0.6), then stays there.
            scale = Math.min(1f, 0.4f + t * 3f);
            // Alpha holds at 1 until t = 0.66, then falls linearly; for example, t = 0.83 gives
            // 0.5 and t = 1 gives 0.
            alpha = t < 0.66f ? 1f : Math.max(0f, (1f - t) / 0.34f);
        }
    }
}
