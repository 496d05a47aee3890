/*
 * Watches each gesture in dispatchTouchEvent before the pager sees it. ACTION_DOWN records the
 * start x and whether the current page is the last one, and ACTION_UP compares the distance
 * travelled with the width. The two fields carry that state from the down to the up of one
 * gesture.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

/**
 * ViewPager that reports attempts to swipe past its last page: a swipe that starts on the last
 * page and is released at least a quarter of the pager width to the left of where it started calls
 * the notice set with {@link #setNoticeShowToast(Function0)}. The notice's return value is not
 * used.
 */
public class MyViewPager extends ViewPager {

    private Function0<String> noticeShowToast;
    private float downX;
    private boolean startedOnLastPage;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoticeShowToast(Function0<String> noticeShowToast) {
        this.noticeShowToast = noticeShowToast;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracked before the pager handles the event, so the current item is still the page the
        // gesture started on.
        trackSwipePastEnd(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackSwipePastEnd(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                PagerAdapter adapter = getAdapter();
                // A missing adapter or one with no pages never counts as being on the last page.
                startedOnLastPage = adapter != null && adapter.getCount() > 0
                        && getCurrentItem() == adapter.getCount() - 1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a width of 1080 needs 270 pixels. A down at 900 and an up at 600 travel
                // 300 and fire, while a drag to the right gives a negative distance and never
                // does.
                if (startedOnLastPage && noticeShowToast != null && downX - ev.getX() >= getWidth() / 4f) {
                    startedOnLastPage = false;
                    noticeShowToast.invoke();
                }
                break;
            default:
                break;
        }
    }
}
