/*
 * Abstract base for a renderer that draws into a GLSurfaceView and listens to a lifecycle owner.
 * The pause, resume and destroy lifecycle events are passed on to the abstract pause, resume and
 * release methods. Subclasses supply fragment manager binding, camera-facing and mirror settings,
 * the filter type and frame handling. Callers can attach bitmap and raw-frame callbacks.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class BaseRender(
    context: Context, glSurfaceView: GLSurfaceView,
) : LifecycleObserver {

    var mContext: Context? = context

    var mGLSurfaceView: GLSurfaceView? = glSurfaceView

    var bitmapCallback: ((bitmapResult: Bitmap) -> Unit)? = null

    var frameCallback: ((data: ByteArray, width: Int, height: Int) -> Unit)? = null

    /**
     * bind activity fragment manager
     * @param fragmentManager
     */
    abstract fun bindFragmentManager(fragmentManager: FragmentManager)

    abstract fun unbindFragmentManager(fragmentManager: FragmentManager)

    abstract fun reset()

    abstract fun dismissStickerDialog()

    abstract fun stop()

    abstract fun resume()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cleared before release() so the renderer stops holding the frame receiver once it is
        // torn down.
        frameCallback = null
        release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pause()
    }

    /**
     * Open, so a subclass may override it; an override that skips super never reaches resume().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
        resume()
    }

    abstract fun release()

    abstract fun pause()

    abstract fun setFrontCamera(front: Boolean)

    abstract fun setMirror(mirror: Boolean)

    abstract fun onFrameAvailable()

    abstract fun prepare()

    abstract fun setFilterType(type: Int)

}
