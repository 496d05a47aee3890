/*
 * Auto-advancing banner pager driven by one self-rescheduling Runnable posted on the view's own
 * message queue. Every state change (time-out, data flag, start, touch, attach) goes through
 * schedule, which cancels any pending turn and posts a new one only while canTurn holds. The
 * runnable checks canTurn again when it fires, so a turn queued before the data or the adapter
 * changed is dropped.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that turns to the next page by itself every {@link #setTimeOut(int) time-out}
 * seconds once {@link #startAutoPlay()} is called. It only turns while it has data
 * ({@link #setHasData(boolean)}) and more than one page; a finger on the pager pauses it, and it
 * stops while detached from the window. Endless looping comes from the adapter
 * ({@code CarouselPagerAdapter}).
 */
public class CarouselViewPager extends ViewPager {

    private static final int DEFAULT_TIME_OUT_SECONDS = 3;

    private int timeOutSeconds = DEFAULT_TIME_OUT_SECONDS;
    private boolean hasData;
    private boolean autoPlay;

    /**
     * When it fires, the runnable checks canTurn again, then advances one page with animation and
     * queues the next turn, which keeps the loop going.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!canTurn()) {
                return;
            }
            setCurrentItem(getCurrentItem() + 1, true);
            schedule();
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Seconds each page stays; values below 1 count as 1.
     */
    public void setTimeOut(int seconds) {
        // setTimeOut(0) or a negative value gives 1 second, which is a 1000 ms delay.
        timeOutSeconds = Math.max(1, seconds);
        // A running loop restarts from now with the new delay.
        if (autoPlay) {
            schedule();
        }
    }

    /**
     * Without data the pager never turns, even when auto play was started.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        if (!hasData) {
            removeCallbacks(nextPage);
        } else if (autoPlay) {
            schedule();
        }
    }

    public void startAutoPlay() {
        autoPlay = true;
        schedule();
    }

    /**
     * With no adapter or a single page the pager never turns.
     */
    private boolean canTurn() {
        PagerAdapter adapter = getAdapter();
        return autoPlay && hasData && adapter != null && adapter.getCount() > 1;
    }

    private void schedule() {
        // Removing first ensures there is at most one pending turn, however often schedule is
        // called.
        removeCallbacks(nextPage);
        if (canTurn()) {
            // The long multiplication keeps large time-outs from overflowing an int number of
            // milliseconds.
            postDelayed(nextPage, timeOutSeconds * 1000L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on the pager cancels the pending turn; on release the full time-out
                // starts again, not the time that was left.
                removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                schedule();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto play after the view is attached again, since detaching cancelled the
        // pending turn.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending turn here means no queued turn outlives the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
