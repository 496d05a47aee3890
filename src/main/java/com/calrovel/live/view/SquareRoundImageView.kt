/*
 * Sizes a RoundImageView by the smaller of its two offered dimensions, making it either square or
 * 1.3 times as tall as it is wide.
 */
package com.calrovel.live.view

import android.content.Context
import android.util.AttributeSet

/**
 * 正方形（或 1:1.3 比例）的圆角图片
 */
class SquareRoundImageView : RoundImageView {

    var square = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun updateSquare(square: Boolean) {
        this.square = square
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The spec sizes are used whatever their mode, so with 300 by 500 offered the view becomes
        // 300 by 300, or 300 by 390 when square is false.
        val measureWidth = Math.min(width, height)
        if (square) {
            setMeasuredDimension(measureWidth, measureWidth)
        } else {
            setMeasuredDimension(measureWidth, (1.3 * measureWidth).toInt())
        }
    }

}
