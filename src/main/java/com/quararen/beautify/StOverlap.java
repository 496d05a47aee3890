/*
 * Touch-handling SurfaceView that forwards gestures to the camera display held by
 * BeautifyManager.INSTANCE. With one finger, a press inside the rectangle from a_10() starts a
 * drag: down, move and up each send the touch point shifted by half the rectangle width, and up
 * ends the drag. A press outside the rectangle may count as a tap instead. With more fingers,
 * changes in the distance between the first two pointers go to g(). Touch state is kept in fields
 * between events.
 */
package com.quararen.beautify;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread;

public class StOverlap extends SurfaceView {

    private int touchX = 0, touchY = 0;

    /**
     * True from a down inside the rectangle until the matching up; it decides whether move and up
     * drag or check for a tap.
     */
    private boolean touchingRect = false;

    /**
     * Time and place of a down outside the rectangle, used on up to detect a tap.
     */
    long downTime = 0;
    int downX, downY;

    //最后滚动的缩放比例，此变量只用于比较前后是放大还是缩小
    private float lastSpacing = 1f;

    //不做自动聚焦
    private boolean keepFocus = false;

    public StOverlap(Context context) {
        super(context);
    }

    public StOverlap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StOverlap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example (0,0) and (30,40) give 50.
     * Needs at least two pointers.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 是否移动了
     *
     * @return true：移动了
     */
    private boolean isMoved(int startX, int startY, int endX, int endY) {
        //差距大于25才算移动了
        if (Math.abs(endX - startX) > 25) {
            return true;
        }
        if (Math.abs(endY - startY) > 25) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        CameraDisplayDoubleInputMultithread cameraDisplay = BeautifyManager.INSTANCE.getCameraDisplay();
        Rect iRect = cameraDisplay.a_10();
        if (event.getPointerCount() == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if ((int) event.getX() >= iRect.left && (int) event.getX() <= iRect.right && (int) event.getY() >= iRect.top && (int) event.getY() <= iRect.bottom) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        // Both coordinates subtract half the width, so a 100-wide rectangle
                        // touched at (300, 400) is passed (250, 350); the height is not used.
                        cameraDisplay.a(touchX - iRect.width() / 2, touchY - iRect.width() / 2, true);
                        touchingRect = true;
                        cameraDisplay.c();
                    } else {
                        downTime = System.currentTimeMillis();
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                    }
                    // Runs on every single-finger down, inside the rectangle or not, unless
                    // keepFocus is true.
                    if (!keepFocus) {
                        cameraDisplay.a_13();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchingRect) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        cameraDisplay.a(touchX - iRect.width() / 2, touchY - iRect.width() / 2, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchingRect) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        // The final position is sent with false instead of true, then j() is
                        // called and the drag ends.
                        cameraDisplay.a(touchX - iRect.width() / 2, touchY - iRect.width() / 2, false);
                        cameraDisplay.j();
                        touchingRect = false;
                    } else {
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        // A tap needs under 300 ms between down and up and at most 25 px of travel
                        // on each axis. For example, a down at (100,100) and an up at (120,90)
                        // after 200 ms qualifies.
                        if (System.currentTimeMillis() - downTime < 300 && !isMoved(downX, downY, upX, upY)) {
                            onTap(upX, upY);
                        }
                    }
                    break;
            }
        } else {
            // The mask strips the pointer index so a second finger's ACTION_POINTER_DOWN is
            // recognised.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    //两只手指同时按下，记录下当前的缩放比例
                    lastSpacing = spacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //当前手势的缩放比例，与上一次的缩放比例对比，判断是放大还是缩小
                    float newSpacing = spacing(event);
                    // Equal distances send nothing.
                    if (newSpacing > lastSpacing) { /* 放大操作 */
                        cameraDisplay.g(true);
                    } else if (newSpacing < lastSpacing) { /* 缩小操作 */
                        cameraDisplay.g(false);
                    }
                    // 记录当前的缩放比例
                    lastSpacing = newSpacing;
                    break;
            }
        }
        // Every event is consumed, including those ignored above.
        return true;
    }

    private void onTap(float x, float y) {
    }

}
