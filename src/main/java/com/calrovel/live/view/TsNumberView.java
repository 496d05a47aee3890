/*
 * Vertical strip of ten digit images, 0 at the top, inside a box one digit tall; it shows a digit
 * by scrolling its content with a Scroller. postDigit and resetDigits go through a Handler. While
 * an animation runs and the view is shown, new digits are deferred and collapsed, so only the
 * latest one is animated next.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.calrovel.live.R;

/**
 *  数字滚动视图
 */
public class TsNumberView extends LinearLayout {

    private static final String TAG = "Scroller";

    public static final int SCROLL_DURATION = 500;

    private Scroller scroller;

    /**
     * Pixel height of one digit row; digit n sits at scroll y = n * itemHeight.
     */
    int itemHeight;
    Context context;

    /**
     * Created on the thread that builds the view, so its messages run on that thread's Looper.
     */
    MyHandler handler = new MyHandler();

    /**
     * Volatile because postDigit may write it from another thread while the handler reads it.
     */
    private volatile int latestDigit;

    public TsNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TsNumberView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 停止
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * 复位数字
     */
    public void resetDigits() {
        // -1 is the reset message; the handler moves to digit 0 without animation.
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current offset and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public void postDigit(int digit) {
        // Stored before sending, so a deferred retry uses the newest digit rather than the queued
        // one.
        latestDigit = digit;
        handler.sendEmptyMessage(digit);
    }

    private void scrollToPosition(int finalX, int finalY, int duration) {
        setVisibility(View.VISIBLE);
        // Scrolls by the distance from the Scroller's final position, not the current one.
        // Example: from digit 3 to digit 7 the scroll is 4 * itemHeight.
        animateScroll(finalX - scroller.getFinalX(), finalY - scroller.getFinalY(), duration);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        itemHeight = dpToPx(context, 10);
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dpToPx(context, 6), dpToPx(context, 10));
            ImageView item = new ImageView(context);
            item.setImageResource(digitImages[i]);
            item.setLayoutParams(layoutParams);
            addView(item);
        }
        // One digit wide and tall, so only one row of the strip is visible.
        setLayoutParams(new ViewGroup.LayoutParams(dpToPx(context, 6), dpToPx(context, 10)));
    }

    /**
     * The index equals the digit drawn. Field initializers run before the constructor body, so
     * init can read this array even though it is declared later.
     */
    private int[] digitImages = new int[]{
            R.mipmap.ts0,
            R.mipmap.ts1,
            R.mipmap.ts2,
            R.mipmap.ts3,
            R.mipmap.ts4,
            R.mipmap.ts5,
            R.mipmap.ts6,
            R.mipmap.ts7,
            R.mipmap.ts8,
            R.mipmap.ts9
    };


    public void destroy() {
        LogUtil.verbose("destroy GiftNumberView2");
        // Drops pending and delayed digit messages, which ends any retry loop.
        handler.removeCallbacksAndMessages(null);
    }

    private void setFinalPosition(int finalX, int finalY) {
        scroller.setFinalX(finalX);
        scroller.setFinalY(finalY);
        invalidate();
    }

    public void showDigit(int digit) {
        setVisibility(View.VISIBLE);
        setFinalPosition(0, digit * itemHeight);
    }

    private void animateScroll(int dx, int dy, int duration) {
        // Starts from the previous final position, so an unfinished animation restarts from its
        // target.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reset applies at once, even during an animation.
            if (msg.what == -1) {
                setFinalPosition(0, 0);
            } else if (!scroller.isFinished() && isShown()) {
                // Busy and visible: discard queued digits and try again in 100 ms with the latest
                // one. So postDigit(3) then postDigit(5) mid-animation leads to a single scroll to
                // 5.
                removeCallbacksAndMessages(null);
                LogUtil.verbose("TsNumberView handleMessage-->", msg.what + "");
                sendEmptyMessageDelayed(latestDigit, 100);
            } else {
                if (msg.what == -1) {
                    setFinalPosition(0, 0);
                } else {
                    scrollToPosition(0, msg.what * itemHeight, SCROLL_DURATION);
                }
            }
        }
    }

    /**
     * Dp to px, convert<br>
     * 1.getResources()<br>
     * 2.@return 0 if failed/exception
     *
     * @param context context
     * @param dpValue dp value
     * @return 0 if failed/exception
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        // Returns 0 without a context or resources.
        float density;
        int res = 0;

        try {
            if (null == context || null == context.getResources()) {
                return res;
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            res = (int) (dpValue * density + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
}
