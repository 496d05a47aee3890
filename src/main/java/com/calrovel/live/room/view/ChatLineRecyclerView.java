/*
 * Hosts the room's chat list as a vertical RecyclerView that keeps its own drag gestures while
 * nested in a scrolling parent. On touch down or move it asks the parent not to intercept, and it
 * lets the parent intercept again on up or cancel. isIntercept works out a canIntercept flag from
 * the list's edge state and the finger's direction relative to the last down position.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChatLineRecyclerView extends RecyclerView {


    public ChatLineRecyclerView(Context context) {
        this(context,null);
    }

    public ChatLineRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatLineRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Y of the most recent ACTION_DOWN, set in dispatchTouchEvent; isIntercept compares a later Y
     * against it to tell up-swipes from down-swipes.
     */
    private float mLastY = 0f;
    private int firstVisibleItemPosition, lastVisibleItemPosition;
    private boolean canIntercept = false;

    /**
     * Sets canIntercept only when the list cannot scroll any further in the finger's direction.
     * For example, if the last item is visible, canScrollVertically(1) is false and y=300 <
     * mLastY=400 (finger moved up), the flag becomes true. The layout manager is cast to
     * LinearLayoutManager, so any other manager throws ClassCastException.
     */
    private void isIntercept(float y) {
        canIntercept = false;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int childCount = linearLayoutManager.getChildCount();
        int itemCount = linearLayoutManager.getItemCount();
        if (childCount > 0) {
            if (lastVisibleItemPosition == itemCount - 1) {
                if (!canScrollVertically(1) && y < mLastY)
                    canIntercept = true;
                else if (!canScrollVertically(-1) && y > mLastY)
                    canIntercept = true;
            } else if (firstVisibleItemPosition == 0) {
                if (!canScrollVertically(-1) && y > mLastY) {
                    canIntercept = true;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {

            case MotionEvent.ACTION_MOVE:

                // Re-sent on every move, so the parent keeps passing the whole drag to this list.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:

                mLastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:

                // Handing interception back on release lets the parent handle the next gesture
                // normally.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:

                getParent().requestDisallowInterceptTouchEvent(false);

        }

        // The touch is always forwarded, so the return value is whatever RecyclerView's own
        // dispatch decides.
        return super.dispatchTouchEvent(ev);
    }

}
