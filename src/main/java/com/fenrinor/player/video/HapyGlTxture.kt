/*
 * Measures a TextureView to a frame's aspect ratio and can drive a GLSurfaceView.Renderer on a
 * thread of its own. setVideoSize feeds onMeasure. setEGLContextClientVersion and
 * setEGLConfigChooser must come before setRenderer, which installs a listener that starts one
 * RenderThread per available surface and finishes it when the surface is destroyed. The UI thread
 * and the render thread share the size, pause and running flags under one lock. Visibility
 * callbacks toggle the pause flag, and finish clears the running flag and waits for the thread to
 * tear EGL down.
 */
package com.fenrinor.player.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.os.SystemClock
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import com.fenrinor.player.utils.LogUtil

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

/**
 * A TextureView that keeps the aspect ratio given by [setVideoSize] and can draw with OpenGL ES
 * like a GLSurfaceView. Being a TextureView, it blends with the views around it, so with
 * setOpaque(false) and an alpha channel in the EGL config the pixels a renderer leaves
 * transparent show what lies behind it.
 *
 * Without a renderer it is a plain TextureView and its surface can be used by the caller. Once
 * [setRenderer] is called, a render thread owns the surface: it creates the EGL context when the
 * surface becomes available, calls onSurfaceCreated / onSurfaceChanged, and then onDrawFrame about
 * 60 times a second while the view is shown. The context is destroyed with the surface.
 */
class HapyGlTxture @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    /**
     * Zero or less means no frame size is known, and onMeasure then measures like a plain
     * TextureView.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Read by the render thread when it starts, so a change only applies to the next surface.
     */
    private var eglContextClientVersion = 2
    /**
     * Red, green, blue, alpha, depth and stencil bits, in that order. The default asks for no
     * alpha bits and a 16-bit depth buffer.
     */
    private var configSpec = intArrayOf(8, 8, 8, 0, 16, 0)
    private var renderer: GLSurfaceView.Renderer? = null
    private var renderThread: RenderThread? = null

    /**
     * Sets the size of the frames shown, so the view is measured to their aspect ratio inside the
     * space it is given.
     */
    fun setVideoSize(width: Int, height: Int) {
        // Only a real change requests a new layout.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width
            videoHeight = height
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val vw = videoWidth
        val vh = videoHeight
        if (vw <= 0 || vh <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var width: Int
        var height: Int
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Fit inside the given box: 1920x1080 frames in 1080x1080 give 1080x607.
            width = widthSize
            height = heightSize
            // Ratios are compared by cross-multiplying in Long instead of dividing. Equal ratios
            // keep the whole box.
            if (vw.toLong() * height < width.toLong() * vh) {
                width = vw * height / vh
            } else if (vw.toLong() * height > width.toLong() * vh) {
                height = vh * width / vw
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
            height = vh * width / vw
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize
                width = vw * height / vh
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
            width = vw * height / vh
            if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                width = widthSize
                height = vh * width / vw
            }
        } else {
            // Nothing fixed: the frame size, scaled down to any AT_MOST limit.
            width = vw
            height = vh
            // The height limit is applied first, then the width limit on the scaled result, so
            // both limits hold at the end.
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize
                width = vw * height / vh
            }
            if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                width = widthSize
                height = vh * width / vw
            }
        }
        setMeasuredDimension(width, height)
    }

    /** Version of the OpenGL ES context the renderer is written against; call before setRenderer. */
    fun setEGLContextClientVersion(version: Int) {
        eglContextClientVersion = version
    }

    /** Bit sizes the EGL config must have; call before setRenderer. */
    fun setEGLConfigChooser(
        redSize: Int, greenSize: Int, blueSize: Int, alphaSize: Int, depthSize: Int, stencilSize: Int
    ) {
        configSpec = intArrayOf(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize)
    }

    /**
     * Unlike a SurfaceView's, the surface of this view is not taken away when the activity pauses,
     * so the EGL context always survives a pause and there is nothing to change here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setPreserveEGLContextOnPause(preserveOnPause: Boolean) {
    }

    /** Starts drawing with [renderer] as soon as the surface is available; may be set only once. */
    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        // A second call throws IllegalStateException.
        check(this.renderer == null) { "setRenderer has already been called for this instance." }
        this.renderer = renderer
        // Replaces any surface listener set on this view before, including one a host assigned.
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // A new thread is built for each available surface. It starts paused when the view
                // is not shown.
                renderThread = RenderThread(surface, renderer, width, height).also {
                    it.setPaused(!isShown)
                    it.start()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                // The render thread picks the new size up before its next frame and passes it to
                // onSurfaceChanged.
                renderThread?.onSizeChanged(width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The thread must be done with the surface before the view releases it.
                renderThread?.finish()
                renderThread = null
                // Returning true lets the view release the SurfaceTexture once the thread is done
                // with it.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also covers hidden ancestors, so drawing stops whenever any of them hides.
        renderThread?.setPaused(!isShown)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Drawing also pauses while the window itself is not visible.
        renderThread?.setPaused(visibility != View.VISIBLE || !isShown)
    }

    private inner class RenderThread(
        private val surfaceTexture: SurfaceTexture,
        private val renderer: GLSurfaceView.Renderer,
        private var width: Int,
        private var height: Int
    ) : Thread("HapyGlTxture") {

        /**
         * Guards width, height, sizeChanged, paused and running between the UI thread and the
         * render thread.
         */
        private val lock = Object()
        /**
         * Starts true, so the first frame calls onSurfaceChanged with the starting size.
         */
        private var sizeChanged = true
        private var paused = false
        private var running = true

        fun onSizeChanged(width: Int, height: Int) {
            synchronized(lock) {
                this.width = width
                this.height = height
                sizeChanged = true
            }
        }

        fun setPaused(paused: Boolean) {
            synchronized(lock) {
                this.paused = paused
                // Wakes the draw loop from either its pause wait or its frame wait.
                lock.notifyAll()
            }
        }

        fun finish() {
            synchronized(lock) {
                running = false
                lock.notifyAll()
            }
            try {
                // Waits at most FINISH_TIMEOUT_MS for the loop to leave and EGL to be torn down;
                // an interrupt restores the thread's interrupt flag.
                join(FINISH_TIMEOUT_MS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }

        override fun run() {
            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            // The two-element array receives the EGL major and minor version.
            if (!egl.eglInitialize(display, IntArray(2))) {
                LogUtil.log("HapyGlTxture eglInitialize failed")
                return
            }
            val config = chooseConfig(egl, display)
            if (config == null) {
                LogUtil.log("HapyGlTxture no EGL config matches")
                egl.eglTerminate(display)
                return
            }
            // The attribute list asks for the client version set through
            // setEGLContextClientVersion.
            val context = egl.eglCreateContext(
                display, config, EGL10.EGL_NO_CONTEXT,
                intArrayOf(EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE)
            )
            val surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null)
            // The finally block unbinds and destroys whatever was created, also after the early
            // return on a failed setup.
            try {
                if (context == null || context == EGL10.EGL_NO_CONTEXT || surface == null ||
                    surface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, surface, surface, context)
                ) {
                    LogUtil.log("HapyGlTxture cannot set up EGL: 0x" + Integer.toHexString(egl.eglGetError()))
                    return
                }
                val gl = context.gl as GL10
                renderer.onSurfaceCreated(gl, config)
                drawLoop(egl, display, surface, gl)
            } finally {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                if (surface != null && surface != EGL10.EGL_NO_SURFACE) egl.eglDestroySurface(display, surface)
                if (context != null && context != EGL10.EGL_NO_CONTEXT) egl.eglDestroyContext(display, context)
                egl.eglTerminate(display)
            }
        }

        private fun drawLoop(
            egl: EGL10,
            display: javax.microedition.khronos.egl.EGLDisplay,
            surface: javax.microedition.khronos.egl.EGLSurface,
            gl: GL10
        ) {
            while (true) {
                // -1 means the size did not change since the last frame.
                var newWidth = -1
                var newHeight = -1
                synchronized(lock) {
                    while (running && paused) {
                        lock.wait()
                    }
                    // Returning here ends run, whose finally block tears EGL down.
                    if (!running) return
                    if (sizeChanged) {
                        sizeChanged = false
                        newWidth = width
                        newHeight = height
                    }
                }
                val frameStart = SystemClock.uptimeMillis()
                if (newWidth >= 0) {
                    // Called outside the lock, so the UI thread is never blocked while the
                    // renderer works.
                    renderer.onSurfaceChanged(gl, newWidth, newHeight)
                }
                renderer.onDrawFrame(gl)
                if (!egl.eglSwapBuffers(display, surface)) {
                    LogUtil.log("HapyGlTxture eglSwapBuffers failed: 0x" + Integer.toHexString(egl.eglGetError()))
                    // A failed swap ends the thread; EGL is then torn down in run's finally block.
                    return
                }
                // Example: a frame that took 6 ms waits 10 ms more; one taking 16 ms or more is
                // followed at once.
                val wait = FRAME_INTERVAL_MS - (SystemClock.uptimeMillis() - frameStart)
                if (wait > 0) {
                    synchronized(lock) {
                        // Waiting on the lock lets finish or setPaused cut the wait short.
                        if (running) lock.wait(wait)
                    }
                }
            }
        }

        /** The first config with exactly the requested colour sizes, else the first one offered. */
        private fun chooseConfig(egl: EGL10, display: javax.microedition.khronos.egl.EGLDisplay): EGLConfig? {
            val spec = intArrayOf(
                EGL10.EGL_RED_SIZE, configSpec[0],
                EGL10.EGL_GREEN_SIZE, configSpec[1],
                EGL10.EGL_BLUE_SIZE, configSpec[2],
                EGL10.EGL_ALPHA_SIZE, configSpec[3],
                EGL10.EGL_DEPTH_SIZE, configSpec[4],
                EGL10.EGL_STENCIL_SIZE, configSpec[5],
                EGL10.EGL_RENDERABLE_TYPE, if (eglContextClientVersion >= 2) EGL_OPENGL_ES2_BIT else EGL_OPENGL_ES_BIT,
                EGL10.EGL_NONE
            )
            val count = IntArray(1)
            // The first call, with no array, only counts the matching configs.
            if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
                return null
            }
            val configs = arrayOfNulls<EGLConfig>(count[0])
            if (!egl.eglChooseConfig(display, spec, configs, count[0], count)) {
                return null
            }
            val value = IntArray(1)
            fun attribute(config: EGLConfig, name: Int): Int {
                // A failed attribute query reads as 0, so that config is treated as not matching.
                return if (egl.eglGetConfigAttrib(display, config, name, value)) value[0] else 0
            }
            // Falls back to the first config offered when none matches the colour sizes exactly.
            return configs.filterNotNull().firstOrNull {
                attribute(it, EGL10.EGL_RED_SIZE) == configSpec[0] &&
                    attribute(it, EGL10.EGL_GREEN_SIZE) == configSpec[1] &&
                    attribute(it, EGL10.EGL_BLUE_SIZE) == configSpec[2] &&
                    attribute(it, EGL10.EGL_ALPHA_SIZE) == configSpec[3]
            } ?: configs.firstOrNull()
        }
    }

    private companion object {
        /**
         * EGL values not declared on the EGL10 interface.
         */
        const val EGL_CONTEXT_CLIENT_VERSION = 0x3098
        const val EGL_OPENGL_ES_BIT = 0x0001
        const val EGL_OPENGL_ES2_BIT = 0x0004
        /**
         * 16 ms per frame gives about 60 frames a second.
         */
        const val FRAME_INTERVAL_MS = 16L
        const val FINISH_TIMEOUT_MS = 1000L
    }
}
