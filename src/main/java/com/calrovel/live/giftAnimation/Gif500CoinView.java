/*
 * Each play builds a fresh list of Coin records, each with its own scattered start, the shared
 * end, a random control point and a launch delay, then runs one ValueAnimator from 0 to 1. Every
 * frame pushes the eased fraction through Coin.update, which sets position, scale and visibility,
 * and then invalidates so onDraw paints the visible coins. The coin list and the current animator
 * are shared by these steps; a new play, the end of a run and detaching from the window all clear
 * them. Coin positions are kept in this view's own coordinates.
 */
package com.calrovel.live.giftAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Overlay that throws a handful of coins from one point to another, for coin rewards (a big
 * lucky-gift win, an anchor's coin gift). Each coin leaves a little after the one before, from a
 * spot scattered around the start, and flies on an arc to the end, shrinking as it lands. Points
 * are screen coordinates. Until {@link #useCoinDrawable()} the coins are drawn as gold discs.
 */
public class Gif500CoinView extends View {

    /**
     * Each coin flies over 0.6 of the eased fraction and launches fall in its first 0.4, so the
     * last coin lands exactly as the run ends.
     */
    private static final long DURATION = 1600L;
    /**
     * Share of the run over which the coins set off one after another.
     */
    private static final float SPREAD = 0.4f;
    private static final float COIN_SIZE_DP = 22f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF coinRect = new RectF();
    private final List<Coin> coins = new ArrayList<>();
    private final Random random = new Random();
    private final float coinSize;
    private int minCount = 10;
    private int maxCount = 15;
    private Bitmap coinBitmap;
    private ValueAnimator animator;

    public Gif500CoinView(Context context) {
        this(context, null);
    }

    public Gif500CoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Gif500CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coinSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COIN_SIZE_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * Draws the coins with the coin image instead of plain discs.
     */
    public void useCoinDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.gift_coin_img);
        if (drawable == null) {
            return;
        }
        // The drawable is rasterised once into a square of the rounded coin size, e.g. 22 dp at
        // density 3 gives 66 px; onDraw only scales that bitmap.
        int size = Math.round(coinSize);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        coinBitmap = bitmap;
    }

    /**
     * Each play throws a random number of coins from min to max, both included.
     */
    public void setCoinCountRange(int min, int max) {
        // Normalises the range: min becomes the smaller value but at least 1, and max at least
        // min, so (20, 15) gives 15..15 and (0, 0) gives 1..1, keeping nextInt's bound positive.
        minCount = Math.max(1, Math.min(min, max));
        maxCount = Math.max(minCount, max);
    }

    /**
     * Starts a throw from start to end (screen coordinates). A throw still running is cut short.
     * The listener hears the start and, when the last coin has landed, the end.
     */
    public void playCoinAnimation(PointF start, PointF end, Animator.AnimatorListener listener) {
        // Cancelling before the field is replaced lets the old run's end listener still see itself
        // as current and clear its coins before the new ones are built.
        if (animator != null) {
            animator.cancel();
        }
        // Subtracting this view's screen position moves the screen points into the canvas space
        // that onDraw uses.
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        float sx = start.x - origin[0];
        float sy = start.y - origin[1];
        float ex = end.x - origin[0];
        float ey = end.y - origin[1];

        coins.clear();
        int count = minCount + random.nextInt(maxCount - minCount + 1);
        float scatter = coinSize * 2f;
        for (int i = 0; i < count; i++) {
            Coin coin = new Coin();
            // Each start is jittered by up to one coin size either way, since scatter is two coin
            // sizes and the random term spans -0.5 to 0.5.
            coin.sx = sx + (random.nextFloat() - 0.5f) * scatter;
            coin.sy = sy + (random.nextFloat() - 0.5f) * scatter;
            coin.ex = ex;
            coin.ey = ey;
            // the arc rises above the higher of the two points
            coin.cx = (coin.sx + ex) / 2f + (random.nextFloat() - 0.5f) * scatter * 3f;
            // The bend sits 2 to 6 coin sizes above the higher point, using min because screen y
            // grows downward; with the sideways jitter of up to 3 coin sizes above, every coin
            // flies its own arc.
            coin.cy = Math.min(coin.sy, ey) - coinSize * (2f + random.nextFloat() * 4f);
            // Delays are spaced evenly from 0 to SPREAD: with 11 coins, coin 5 waits 0.4 * 5 / 10
            // = 0.2; a single coin starts at once instead of dividing by zero.
            coin.delay = count == 1 ? 0f : SPREAD * i / (count - 1);
            coins.add(coin);
        }

        final ValueAnimator run = ValueAnimator.ofFloat(0f, 1f);
        run.setDuration(DURATION);
        run.setInterpolator(new AccelerateDecelerateInterpolator());
        run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (Coin coin : coins) {
                    coin.update(fraction);
                }
                invalidate();
            }
        });
        run.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the run still held in the field clears the shared state, so a run that is
                // no longer current cannot wipe the coins of the one that replaced it.
                if (animator == run) {
                    animator = null;
                    coins.clear();
                    invalidate();
                }
            }
        });
        if (listener != null) {
            // The caller's listener is added after the clean-up listener, so it hears the end
            // after the coins are cleared; a cancelled run also reports an end.
            run.addListener(listener);
        }
        animator = run;
        run.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Coin coin : coins) {
            if (!coin.visible) {
                continue;
            }
            // Size follows the coin's scale: at scale 0.75 a 66 px coin is drawn in a 49.5 px
            // square centred on its position.
            float half = coinSize * coin.scale / 2f;
            coinRect.set(coin.x - half, coin.y - half, coin.x + half, coin.y + half);
            paint.setAlpha(255);
            if (coinBitmap != null) {
                canvas.drawBitmap(coinBitmap, null, coinRect, paint);
            } else {
                paint.setColor(Color.parseColor("#FFC83D"));
                canvas.drawOval(coinRect, paint);
                paint.setColor(Color.parseColor("#F39B12"));
                coinRect.inset(half / 3f, half / 3f);
                canvas.drawOval(coinRect, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private static class Coin {
        float sx;
        float sy;
        float cx;
        float cy;
        float ex;
        float ey;
        float delay;
        float x;
        float y;
        float scale;
        boolean visible;

        void update(float fraction) {
            // Maps the run's fraction to this coin's own progress: with delay 0.2, fraction 0.5
            // gives t = 0.3 / 0.6 = 0.5; the last coin, delay 0.4, reaches t = 1 only at fraction
            // 1.
            float t = (fraction - delay) / (1f - SPREAD);
            // Before launch and once landed the coin is hidden, so no coin is drawn at its exact
            // start or end point.
            if (t <= 0f || t >= 1f) {
                visible = false;
                return;
            }
            visible = true;
            float u = 1f - t;
            // quadratic Bezier from the start over the control point to the end
            x = u * u * sx + 2f * u * t * cx + t * t * ex;
            // At t = 0.5 the weights are 0.25, 0.5 and 0.25, which puts the coin halfway between
            // the start-end midpoint and the control point.
            y = u * u * sy + 2f * u * t * cy + t * t * ey;
            // Shrinks linearly to half size: t = 0.5 gives scale 0.75.
            scale = 1f - 0.5f * t;
        }
    }
}
