/*
 * A vertical pager whose paging can be switched off and which reports long vertical swipes to a
 * listener. When scrollable is false it never intercepts touches and swallows its own, so the page
 * stays put. The dragging flag follows move and up events so callers can query it.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * 自定义 切换上下滚动
 */
public class CustomVerticalViewPager extends VerticalViewPager {
    private boolean scrollable = true;
    private boolean dragging = false;

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isDragging() {
        return dragging;
    }

    float downX, downY;

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A swipe report fires on every move event whose vertical distance from the press is over 500
     * px and larger than the horizontal distance, even while paging is locked. Example: press at y
     * 100, move to y 700 with 50 px of sideways drift.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = event.getX();
            float curY = event.getY();
            float deltaY = Math.abs(curY - downY);
            float deltaX = Math.abs(curX - downX);
            if (deltaY > 500 && deltaY > deltaX) {
                if (slideListener != null)
                    slideListener.onSlide(scrollable);
            }
        }
        if (scrollable)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, consuming the event without passing it on stops the pager from turning
        // pages.
        if (!scrollable) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragging = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    OnSlideListener slideListener;

    public void setSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public interface OnSlideListener {
        void onSlide(boolean scrollable);
    }
}
