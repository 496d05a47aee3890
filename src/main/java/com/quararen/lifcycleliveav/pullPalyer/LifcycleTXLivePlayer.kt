/*
 * Pauses a TXLivePlayerExt when its lifecycle owner stops, resumes it on the next resume only if
 * that pause came from the stop, and stops it on destroy, once it is registered as an observer.
 * The remaining methods are thin wrappers over the base start, stop and controller calls.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 *
 * <pre>
 *
 *
 * 只有 TXLivePlayerExt  支持  lifecycle，可以绑定Activtiy 生命周期，在 Activity onResume、onStop、onDestroy
 * 自动调用相应的方法
 *
 * </pre>
 */

open class LifcycleTXLivePlayer : TXLivePlayerExt, LifecycleObserver {
    constructor(context: Context) : super(context)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroy()
    }

    /**
     *  Activity onStop 时是否暂停播放
     */
    var needPauseOnStop = true

    /**
     * Only onStop sets it, so a pause the caller made itself is not undone by onResume.
     */
    private var pausedByStop: Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        if (pausedByStop) {
            pausedByStop = false
            resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        if (needPauseOnStop) {
            pausedByStop = true
            pause()
        }
    }

    constructor(context: Context, mAttributeSet: AttributeSet?) : super(context, mAttributeSet)

    /**
     * 播放 url，播放类型按 url 的形式选择（见 startPlayAuto）；url 为 null 时不播放，返回 -1
     */
    fun startPlay(url: String?): Int = url?.let { startPlayAuto(it) } ?: -1

    /**
     * 重新播放 url，比如连麦结束后回到直播间的流
     */
    fun playUrl(url: String?): Int = startPlay(url)

    /**
     * 停止播放，isNeedClearLastImg 是否清除最后一帧画面
     */
    fun stopPlay(isNeedClearLastImg: Boolean) = stop(isNeedClearLastImg)

    /**
     * 设置唯一的播放控制器，之前添加的控制器都被移除
     */
    fun setPullPlayController(controller: IPullPlayController) {
        // Clearing first leaves the new controller as the only one receiving events.
        clearControllers()
        addController(controller)
    }
}
