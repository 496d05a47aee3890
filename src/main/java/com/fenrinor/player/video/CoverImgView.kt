/*
 * Sizes a cover image to a video's frame. It either fills its space with a slight center crop or
 * fits inside it at the video's aspect ratio. Callers set the video size, the allowed crop error
 * and, once setFirstFragme(true) has been called, a rotation; each change that matters requests a
 * new layout. onMeasure reads that state and, for 90 or 270 degrees, swaps the width and height
 * specs before choosing the crop path, the aspect-fit rules or the default measure.
 */
package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.formatDecimal
import kotlin.math.abs

/**
  "封面"中心裁剪，格式化显示（处理横竖屏显示异常）
 **/
class CoverImgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** 实际视频宽度 */
    private var videoWidth = 0

    /** 实际视频高度 */
    private var videoHeight = 0

    /** 方向 */
    private var rotation = 0f

    /**
     * Allowed relative overshoot per side on the crop path; at the default 0 the strict less-than
     * test never passes, so no crop happens until a positive value is set.
     */
    private var centerCropError = 0.0f//允许中心裁剪的误差

    var tagNam = ""

    //为 true 时才响应旋转
    private var firstFrame = false
    //窗口类型，为 22 时不执行中心裁剪
    var parentWindType: (()->Int)? = null

    //----------------------缓存view-------------------------
    private var viewCache: HashMap<Int, View>? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec1 = widthMeasureSpec
        var heightMeasureSpec1 = heightMeasureSpec
        if (rotation == 90f || rotation == 270f) {
            // For a quarter turn the incoming width spec is measured as height and the height spec
            // as width; the also block swaps the two copies.
            widthMeasureSpec1 = heightMeasureSpec.also { heightMeasureSpec1 = widthMeasureSpec1 }
        }
        var videoWidth = videoWidth
        var videoHeight = videoHeight

        var widthSpecMode = MeasureSpec.getMode(widthMeasureSpec1)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec1)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec1)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec1)
      LogUtil.log("$tagNam   texture onMeasure"+heightSpecSize+"    w"+widthSpecSize)
        if (videoWidth > 0 && videoHeight > 0) {

            val heightSpecWB = (heightSpecSize.toDouble() / videoHeight.toDouble())
            val widthSpecWB = (widthSpecSize.toDouble() / videoWidth.toDouble())
                //执行中心截屏裁剪
                if (((videoWidth > videoHeight) && (widthSpecSize > heightSpecSize))||((videoWidth < videoHeight)&&((widthSpecSize<heightSpecSize)))) {
                    // Crop is tried only when video and spec share an orientation (both wider than
                    // tall or both taller than wide), and never when parentWindType reports 22.
                    if(null ==parentWindType ||   parentWindType!!() != 22){
                        // The larger scale makes the video cover both sides of the spec. A
                        // 1920x1080 video in a 2000x1000 spec gives 0.926 and 1.042, so 1.042 is
                        // used, giving 2000x1125.
                        val sss = if (heightSpecWB < widthSpecWB) widthSpecWB else heightSpecWB
                            val tempH: Double = sss * videoHeight   // 填充后的  spec高度
                            val tempW: Double = sss * videoWidth    // 填充后的  spec宽度
                            // tem and tempH1 are how far the scaled height and width overshoot the
                            // spec, as fractions of it; in the example above they are 0.125 and 0.
                            val tem = (tempH - heightSpecSize) /heightSpecSize// 填充后的  spec高度 与  实际高度的误差
                            val tempH1 = (tempW - widthSpecSize) /widthSpecSize// 填充后的  spec宽度 与  实际宽度的误差
                            //宽高误差都小于允许误差时执行视图中心裁剪
                            LogUtil.log("$tagNam"+"centenrCrop ——>      tempH   ${formatDecimal(abs(tempH1),2)}  tem${formatDecimal(abs(tem),2)}  centerCropError $centerCropError  videoWidth $videoWidth   videoHeight$videoHeight heightSpecSize$heightSpecSize   widthSpecSize  $widthSpecSize")
                            // With an error of 0.2 the example passes, and the view is measured at
                            // the full scaled size, larger than its spec, skipping the fit rules
                            // below.
                            if ((abs(tempH1) < centerCropError) && (abs(tem) < centerCropError)) {
                                super.onMeasure(MeasureSpec.makeMeasureSpec(tempW.toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tempH.toInt(), MeasureSpec.EXACTLY))
                                return
                            }
                      }

                }

            // Otherwise keep the aspect ratio inside the spec with truncating integer math. With
            // both sides exact the longer side shrinks: a 1920x1080 video in 1000x1000 becomes
            // 1000x562.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                //--------宽高都确定了----------
                // the size is fixed
                // for compatibility, we adjust size based on aspect ratio

                if ((videoWidth * heightSpecSize) < widthSpecSize * videoHeight) {
                    widthSpecSize = videoWidth * heightSpecSize / videoHeight
                } else if ((videoWidth * heightSpecSize) > widthSpecSize * videoHeight) {
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                //--------宽确定了，高被A了----------
                // only the width is fixed, adjust the height to match aspect ratio if possible
                val resultHeight = videoHeight * widthSpecSize / videoWidth
                //if not out size
                if (( heightSpecMode == MeasureSpec.AT_MOST) && (resultHeight > heightSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    widthSpecSize = videoWidth * heightSpecSize / videoHeight
                } else {
                    heightSpecSize = resultHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                //--------高确定了，宽被A了----------
                // only the height is fixed, adjust the width to match aspect ratio if possible
                val resultWidth = videoWidth * heightSpecSize / videoHeight
                if ((widthSpecMode == MeasureSpec.AT_MOST) && (resultWidth > widthSpecSize)) {
                    // couldn't match aspect ratio within the constraints
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth
                } else {
                    widthSpecSize = resultWidth
                }
            } else {
                //-------宽高都被A了----------
                // neither the width nor the height are fixed, try to use actual video size
                var width1 = videoWidth
                // Neither side is exact: start from the video's native size and shrink it by
                // height, then by width, only against AT_MOST limits.
                var height1 = videoHeight
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (videoHeight > heightSpecSize)) {
                    // video height is too large for the view..
                    height1 = heightSpecSize


                    width1 = videoWidth * height1 / videoHeight
                }
                if ((widthSpecMode == MeasureSpec.AT_MOST) && (width1 > widthSpecSize)) {
                    // video width is too large for the view..
                    width1 = widthSpecSize
                    heightSpecSize = videoHeight * width1 / videoWidth
                } else {
                    widthSpecSize = width1
                    heightSpecSize = height1
                }
            }
        } else {
            // With no known video size, fall back to the default measure on the possibly swapped
            // specs.
            super.onMeasure(widthMeasureSpec1, heightMeasureSpec1)
            return
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY))
    }


    /**
     * 设置视频尺寸
     *
     * @param videoW
     * @param videoH
     */
    fun setVideoSize(videoW: Int, videoH: Int) {
        // Layout is requested only on a real change; a zero on either side makes onMeasure use the
        // default measure.
        if (this.videoWidth != videoW || this.videoHeight != videoH) {
            videoWidth = videoW
            videoHeight = videoH
            requestLayout()
        }
    }

    override fun setRotation(rotation: Float) {
        // Dropped until firstFrame is true, and repeat values are skipped. The angle is kept in
        // the field because onMeasure swaps specs only for exactly 90 or 270.
        if (getRotation() != rotation&& firstFrame) {
            super.setRotation(rotation)
            this.rotation = rotation
            requestLayout()
        }
    }

    fun setFirstFragme(first:Boolean){
  this.firstFrame = first
    }

    fun isFirstFrame(): Boolean {
        return firstFrame
    }
    fun setCenterCropError(error:Float){
     this.centerCropError = error

    }
    /**
     * Empties the map so later lookups search the view tree again.
     */
    open fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    /**
     * Looks a child up by id once and keeps it; a null result is stored too, but the null check
     * makes the next call search again.
     */
    fun findCachedView(key: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var childView: View? = viewCache!![key]
        if (childView == null) {
            childView = findViewById(key)
            viewCache!![key] = childView
        }
        return childView
    }
}
