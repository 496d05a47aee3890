/*
 * Shows a screenshot at full height, then after one second shrinks, fades and moves its content
 * toward a target view. It dismisses itself when that animation ends. Both providers are read
 * while the view is set up, so callers set them before showing. onDestroyView cancels a pending
 * flight.
 */
package com.calrovel.live.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_shot_room.*

/**
 * 显示截图，然后缩小飞向目标控件后关闭
 */
class ShotRoomDialog : BaseDialogFragment() {

    var bitmapProvider: ((Unit) -> Bitmap?)? = null
    var viewProvider: ((Unit) -> View?)? = null

    private var flyRunnable: Runnable? = null

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    override fun init() {

        bitmapProvider?.invoke(Unit)?.let {
            ivShowImg.setImageBitmap(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no target view from viewProvider, no flight is scheduled and nothing here calls
        // dismiss.
        viewProvider?.invoke(Unit)?.apply {
            val target = this
            val r = Runnable {
                animateToView(target);
            }
            // The runnable is kept so onDestroyView can remove it if the view goes away within the
            // one-second delay.
            flyRunnable = r
            ivShowImg.postDelayed(r, 1000)
        }
    }

    private fun animateToView(view: View) {
        //获取当前控件的坐标
        val viewTar = IntArray(2)
        view.getLocationOnScreen(viewTar)
        //获取父布局的坐标
        val viewOri = IntArray(2)
        flIvContent.getLocationOnScreen(viewOri)
        //将坐标转换为相对坐标
        val relateX = viewTar[0] - viewOri[0]
        val relateY = viewTar[1] - viewOri[1]
        //创建动画
        val translateAnimation = TranslateAnimation(0f, relateX.toFloat(), 0f, relateY.toFloat())
        val sa = ScaleAnimation(1f, 0.1f, 1f, 0.1f)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        // With shareInterpolator true and every part lasting 1000 ms, scaling, moving and fading
        // finish together.
        val set = AnimationSet(true)
        translateAnimation.duration = 1000
        sa.duration = 1000
        alphaAnimation.duration = 1000
        set.addAnimation(sa)
        set.addAnimation(translateAnimation)
        set.addAnimation(alphaAnimation)
        set.duration = 1000
        flIvContent.startAnimation(set)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_shot_room
    }

    override fun onDestroyView() {
        flyRunnable?.let { ivShowImg?.removeCallbacks(it) }
        flyRunnable = null
        super.onDestroyView()
    }
}
