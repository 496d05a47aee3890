/*
 * Contract for the per-activity helper: theming, permission access and lifecycle-bound streams.
 * The default methods wrap EventBus registration with an isRegistered check, which makes repeated
 * register or unregister calls harmless.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import com.quararen.permission.PermissionHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

interface IActivityProxy {

    /**
     * 更换换肤插件
     */
    fun changeTheme()

    // 在指定的生命周期事件之后不再发射事件
    class LifecycleTransformer<T>(internal val observable: Observable<*>) : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            // Items pass through until the given observable emits its first item. The result then
            // completes and the upstream subscription is disposed.
            return upstream.takeUntil(observable)
        }
    }

    fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): LifecycleTransformer<T>

    fun getPermissionHelper(): PermissionHelper

    //注册eventBus
    fun registerEventBus(any: Any) {
        // EventBus throws if a subscriber registers twice, so the check makes this call
        // idempotent.
        if (!EventBus.getDefault().isRegistered(any))
            EventBus.getDefault().register(any)
    }

    fun unregisterEventBus(any: Any) {
        if (EventBus.getDefault().isRegistered(any))
            EventBus.getDefault().unregister(any)
    }
}
