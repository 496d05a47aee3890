/*
 * Shows a fixed three-second countdown as text and reports its end once. start builds a
 * CountDownTimer whose ticks rewrite the label. Both the timer's end and skip lead to the private
 * finish method, which sets the finished flag before calling the listener.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Splash countdown: {@link #start()} shows the seconds left ("3s", "2s", "1s") and calls the
 * listener when they run out; {@link #skip()} ends it at once. It runs once: the listener is
 * called a single time, whichever comes first, and a later start does nothing.
 */
public class CountDownView extends AppCompatTextView {

    private static final int DEFAULT_SECONDS = 3;

    private final int seconds = DEFAULT_SECONDS;
    private CountDownTimer timer;
    private OnCountDownFinishListener listener;
    private boolean finished;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (finished) {
            return;
        }
        // Dropping any running timer first means a second start before the end restarts from the
        // full count, with only one timer ticking.
        cancelTimer();
        showSeconds(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // rounded up, so 2999 ms still shows 3s
                showSeconds((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                showSeconds(0);
                finish();
            }
        };
        timer.start();
    }

    public void skip() {
        cancelTimer();
        finish();
    }

    private void showSeconds(int left) {
        setText(left + "s");
    }

    private void finish() {
        // Guards the listener against a second call when skip follows the timer's end, or the
        // other way round.
        if (finished) {
            return;
        }
        finished = true;
        timer = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the timer without calling finish. The listener is not told, and since
        // finished stays false, a later start counts down again.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
