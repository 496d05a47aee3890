/*
 * Makes a FrameLayout draggable by shifting its translation with the finger, but only while
 * parentWindType returns 23. onInterceptTouchEvent records the down position and takes the gesture
 * from the children once the finger has moved more than 20 px on either axis. onTouchEvent then
 * turns each move into a translation delta and drops any move that would push the view past the
 * screen edges. lastRawX and lastRawY are shared by both methods.
 */
package com.fenrinor.player.video.floating

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil
import kotlin.math.abs

/**
 * 小窗口播放的自定义View
 */
class TinyFloatView @JvmOverloads constructor(
    context: Context?, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Read on every intercept and touch event; when it is null or returns anything but 23, touches
     * are handled as in a plain FrameLayout.
     */
    var parentWindType: (() -> Int)? = null

    /**
     * 上一次触摸的位置
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    private fun moveBy(dx: Float, dy: Float) {
        if (dx == 0f && dy == 0f) return
        // Translation is added on top of the layout position, so the view moves without a new
        // layout pass, and resetTranslation undoes every drag.
        translationX += dx
        translationY += dy
    }

    fun resetTranslation() {
        translationX = 0f
        translationY = 0f
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastRawX = event.rawX
            lastRawY = event.rawY
            return super.onInterceptTouchEvent(event)
        }
        if(event.action == MotionEvent.ACTION_MOVE){
            if(parentWindType?.invoke() == 23){
                val rawX = event.rawX
                val rawY = event.rawY

                val dx = rawX - lastRawX
                val dy = rawY - lastRawY
                // lastRaw is not updated here, so the distance is measured from the down point: a
                // down at (100,100) and a move to (125,100) give dx 25, and the gesture is taken
                // from the children.
                return abs(dx) > 20 || abs(dy) > 20

            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Only logs the incoming sizes; the measuring itself is left to FrameLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeW = MeasureSpec.getMode(widthMeasureSpec)
        val ww = MeasureSpec.getSize(widthMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)
        val hh = MeasureSpec.getSize(heightMeasureSpec)
        LogUtil.d("   TinyFloatView onMeasure" + hh + "    w" + ww)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 处理拖动触摸事件，存在边界检测
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(parentWindType?.invoke() != 23){
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // Returning true claims the gesture, so the move events that follow are delivered
                // to this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY

                val dx = rawX - lastRawX
                val dy = rawY - lastRawY

                val screenWidth = PalyerUtil.getScreenWidth(context)
                val screenHeight = PalyerUtil.getScreenHeight(context)

                // The last position is updated before the bounds check, so a rejected delta is
                // discarded: with screen width 1080, width 400 and x 700, dx 10 gives 1110 > 1080,
                // the move is skipped and the view then lags the finger.
                lastRawX = rawX
                lastRawY = rawY

                // Can not move out of screen horizontally
                if (x + dx < 0 || x + dx + width > screenWidth) return true
                // Can not move out of screen vertically
                if (y + dy < 0 || y + dy + height > screenHeight) return true

                moveBy(dx, dy)
                return true
            }
        }

        return super.onTouchEvent(event)
    }
}
