/*
 * A vertical layout that puts a text label above a SeekBar, both built in code. setProgress stores
 * the value and its text, and placeIndicator moves the label sideways with translationX to the
 * matching point on the track. onLayout runs the placement again once widths are known. The
 * listener setter only passes the listener on to the inner bar, so dragging updates the label only
 * if that listener calls setProgress.
 */
package com.quararen.beautyui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A 0..100 seek bar with the value shown above its thumb. The owner keeps the two in step: it sets
 * the bar through {@link #getSeekBar()} and the shown value through {@link #setProgress(int)}.
 */
public class IndicatorSeekBar extends LinearLayout {

    private final TextView indicator;
    private final SeekBar seekBar;
    /**
     * Kept apart from the bar's own progress so the placement can be redone on layout.
     */
    private int shownProgress = 0;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(12);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // placeIndicator divides by this max, so it has to stay above zero.
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Shows the value above the point of the track it stands for; before the first layout the
     * value is shown at the left end and moves into place on layout.
     */
    public void setProgress(int progress) {
        shownProgress = progress;
        indicator.setText(String.valueOf(progress));
        placeIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placeIndicator();
    }

    private void placeIndicator() {
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int max = seekBar.getMax();
        // The value is clamped to 0..max. Example: a width of 500 with 20 padding on each side
        // gives a track of 460, and progress 50 of 100 puts x at the bar's left plus 20 plus 230.
        float x = seekBar.getLeft() + seekBar.getPaddingLeft()
                + track * (float) Math.max(0, Math.min(max, shownProgress)) / max;
        // Subtracting half the label's width centres the label on x.
        indicator.setTranslationX(x - indicator.getWidth() / 2f);
    }
}
