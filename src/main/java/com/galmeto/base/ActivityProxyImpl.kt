/*
 * Holds a weak reference to a host activity and does per-activity work for it: applying a theme
 * named by the host's Theme annotation, giving out a lazily built permission helper, and offering
 * stream transformers tied to lifecycle events. The onPause and onResume calls check the host,
 * drive the image loader and log. onDestroy pushes ON_DESTROY into the subject that bindUntilEvent
 * filters. Because this class emits only that one event, only streams bound to ON_DESTROY are
 * ended by it.
 */
package com.galmeto.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.quararen.frame.FinalActivity
import com.quararen.frame.theme.Theme
import com.quararen.frame.theme.ThemeHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionHelper
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

class ActivityProxyImpl(host: FinalActivity) : IActivityProxy {
    // 宿主 activity 的弱引用
    private val mHost = WeakReference<FinalActivity>(host)

    /**
     * Built on first access. The !! makes that first access throw NullPointerException if the host
     * has already been collected.
     */
    private val mPermissionHelper by lazy {
        PermissionHelper(mHost.get()!! as FragmentActivity)
    }

    /**
     * A PublishSubject does not replay, so a transformer only reacts to events emitted after its
     * stream subscribes.
     */
    private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>()

    private fun assertHostValid() {
        if (mHost.get() == null) {
            throw IllegalArgumentException("host lost")
        }
    }

    @CheckReturnValue
    override fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): IActivityProxy.LifecycleTransformer<T> {
        // For example, with bindUntilEvent(ON_DESTROY) the bound stream completes on the next
        // onDestroy call.
        val compareLifecycleObservable = lifecycleSubject.filter { event -> event == lifeCycleEvent }

        return IActivityProxy.LifecycleTransformer<T>(compareLifecycleObservable)
    }

    override fun changeTheme() {
        assertHostValid()
        val clazz = mHost.get()!!.javaClass
        // Activities without the annotation keep their current theme.
        if (!clazz.isAnnotationPresent(Theme::class.java)) return

        val annotation: Theme = clazz.getAnnotation(Theme::class.java) ?: return

        val themeValue = ThemeHelper.getInstance().getThemeValue(annotation.value, mHost.get()?.packageName)

        // A zero result is not applied, so the host keeps its current theme.
        if (themeValue != 0) {
            mHost.get()?.setTheme(themeValue)
        }
    }

    override fun getPermissionHelper(): PermissionHelper {
        return mPermissionHelper
    }

    fun onPause() {
        assertHostValid()
        ImageLoader.load(mHost.get())
        LogUtil.info("onPause: " + mHost.get()!!.javaClass)
    }

    fun onResume() {

        assertHostValid()
        ImageLoader.cancel(mHost.get())
        LogUtil.info("onresume: " + mHost.get()!!.javaClass)
    }

    fun onStart() {
        LogUtil.info("onStart: " + mHost.get()!!.javaClass)
    }

    fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    }

}
