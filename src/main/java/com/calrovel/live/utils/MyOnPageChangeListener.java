/*
 * Adapts a ViewPager page-change callback so that only page selections reach a one-method
 * listener. An optional activity guard stops selections while that activity is finishing or
 * destroyed, and each selection is written to the debug log. Scroll progress and scroll-state
 * changes are ignored.
 */
package com.calrovel.live.utils;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager listener that passes page selections on to an {@link onPageChangeListener}. Once an
 * activity is set, selections arriving while it is finishing or destroyed are dropped.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final String tag;
    private final onPageChangeListener listener;
    private Activity activity;

    /**
     * @param tag      names the owner, used in debug logs
     * @param listener receives the selected page index
     */
    public MyOnPageChangeListener(String tag, onPageChangeListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Optional; until it is called the guard is off and every selection is forwarded.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        // The log line is written before the listener null check, so selections are logged even
        // when no listener was given.
        DebugLogs.debug(tag + " onPageSelected " + position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface onPageChangeListener {
        void onPageSelected(int index);
    }
}
