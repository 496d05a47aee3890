/*
 * Ties a TXPushPlayerExt pusher to an Android lifecycle: once this view is added as an observer,
 * pause and resume events pause and resume the stream, and destroy stops it. It also replaces the
 * parent's view lookup cache with a map of its own, so the parent's map stays unused here.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

open class LifecycleTXPusher : TXPushPlayerExt, LifecycleObserver {
    private var viewCache3: HashMap<Int, View?>? = null


    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(TAG, "ON_DESTROY")
        // stopPush also detaches the SDK listeners, removes every child view and clears the
        // registered controllers.
        stopPush()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(activity: LifecycleOwner) {
        Log.d(TAG, "ON_PAUSE")
        pausePush()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        Log.d(TAG, "ON_RESUME")
        resumePush()
    }

    companion object {
        private const val TAG = "TXPusher"
    }
    override fun getCachedView(id: Int): View? {
        if (this.viewCache3 == null) {
            viewCache3 = HashMap<Int, View?>()
        }
        // A cached null looks like a miss, so an id that finds no view is searched again on each
        // call.
        var findViewById = viewCache3!![id]
        if (findViewById == null) {
            findViewById = findViewById(id)
            viewCache3!![id] = findViewById
        }
        return findViewById
    }

    override fun clearViewCache() {
        viewCache3?.clear()
    }
}
