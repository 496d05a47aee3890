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
        // Clears controllers and stops with the last frame cleared, so the player cannot be reused
        // after ON_DESTROY.
        destroy()
    }

    /**
     *  Activity onStop 时是否暂停播放
     */
    var needPauseOnStop = true

    /**
     * Set only when onStop paused playback, so onResume resumes only its own pause and never a
     * pause made elsewhere.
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
        // With needPauseOnStop off, playback continues while stopped and onResume then does
        // nothing.
        if (needPauseOnStop) {
            pausedByStop = true
            pause()
        }
    }

    constructor(context: Context, mAttributeSet: AttributeSet?) : super(context, mAttributeSet)

}
