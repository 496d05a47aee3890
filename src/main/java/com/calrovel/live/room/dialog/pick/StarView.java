/*
 * A View that keeps horizontal drags for itself by asking its parent not to intercept them, while
 * leaving vertical drags to the parent. It records the touch-down point, and on each move it
 * classifies the drag from that point by its dominant axis. Every event first allows interception
 * again, so a claim lasts for one move event only.
 */
package com.calrovel.live.room.dialog.pick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class StarView extends View {


    /**
     * Origin of the current gesture, set on ACTION_DOWN and read by every later move.
     */
    private float downX ;
    private float downY ;
    public StarView(Context context) {
        super(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a character code. Horizontal wins only when |diffX| is strictly larger, so a tie
     * counts as vertical; e.g. (10, -4) gives 'r' and (3, -3) gives 't'. Positive diffY is
     * downward, since screen y grows down.
     */
    private int getOrientation(float diffX,float diffY){
        int ORIENTATION_UP = 't';
        int ORIENTATION_LEFT = 'l';
        int ORIENTATION_DOWN = 'b';
        int ORIENTATION_RIGHT = 'r';

        if(Math.abs(diffX)>Math.abs(diffY)){
            //左右滑动
            return diffX>0?ORIENTATION_RIGHT:ORIENTATION_LEFT;
        }else{
            //上下滑动
            return diffY>0?ORIENTATION_DOWN:ORIENTATION_UP;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resets the request on every event, so an earlier horizontal claim does not carry over to
        // a down, up or vertical move.
        getParent().requestDisallowInterceptTouchEvent(false);
        final float currentX = ev.getX();
        final float currentY = ev.getY();
        // These values must match the ones getOrientation returns; being final int constants, they
        // can serve as case labels.
        final int ORIENTATION_LEFT = 'l';
        final int ORIENTATION_RIGHT = 'r';

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;

                break;
            case MotionEvent.ACTION_MOVE:

                // Displacement is measured from the down point, not from the previous move.
                switch (getOrientation(currentX-downX,currentY-downY)){
                    case ORIENTATION_LEFT:
                        getParent().requestDisallowInterceptTouchEvent(true);

                        // Returning true reports a horizontal move as handled without passing it
                        // to super, so this view's own touch handling never sees it.
                        return true;
                    case ORIENTATION_RIGHT:
                        getParent().requestDisallowInterceptTouchEvent(true);

                        return true;
                    // A vertical drag leaves the parent free to intercept, and the event falls
                    // through to the default dispatch.
                    case 'b':
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 't':
                        getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Down, up, cancel and vertical moves all reach the default View dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
