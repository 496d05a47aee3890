/*
 * Drives a camera beauty preview on a GLSurfaceView by wrapping a
 * CameraDisplayDoubleInputMultithread and sharing it with BeautifyManager. stop() builds the
 * display and an accelerometer and registers this renderer and a handler with it, release() tears
 * it down, and pause()/resume() toggle both. Messages sent to the handler become a Bitmap for
 * bitmapCallback or drive DrawOverlapHelper overlays. Preview frames go to frameCallback, and the
 * two adapter dialogs are shown and dismissed through the fragment-manager hooks.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentManager
import com.quararen.idialog.BaseDialogFragment
import java.nio.ByteBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.display.ChangePreviewSizeListener
import sensetime.senseme.com.effects.utils.Accelerometer

class STRender(
    context: Context,
    glSurfaceView: GLSurfaceView, dialogAdapter: StDialogAdapter
) :
    BaseRender(context, glSurfaceView), CameraDisplayDoubleInputMultithread.OnRendererStatusListener {

    var cameraDisplay: CameraDisplayDoubleInputMultithread? = null
    private var mSurfaceWidth = 0
    /**
     * Handler() with no looper binds to the looper of the thread that constructs this renderer, so
     * every branch below runs there; each branch casts msg.obj unchecked and throws
     * ClassCastException if a different type arrives under that code.
     */
    private val handler = object : Handler() {
        override fun dispatchMessage(msg: Message?) {
            super.dispatchMessage(msg)
            if (msg?.what == 1) {
                val buffer = msg.obj as ByteBuffer
                var data = msg.data
                val width = data.getInt("imageWidth")
                val height = data.getInt("imageHeight")
                // The size comes from the bundle, so a 720x1280 frame needs 720*1280*4 = 3,686,400
                // bytes in the buffer; it is rewound first because copyPixelsFromBuffer reads from
                // the current position.
                var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                buffer.position(0)
                bitmap.copyPixelsFromBuffer(buffer)
                bitmapCallback?.invoke(bitmap)
            }
            if (msg?.what == 3) {
                // Codes 3 and 4 both draw the Rect and differ only in the flag passed to
                // drawOverlap; code 5 clears all overlays.
                var rect = msg.obj as Rect
                DrawOverlapHelper.drawOverlap(rect, true)
            }
            if (msg?.what == 4) {
                var rect = msg.obj as Rect
                DrawOverlapHelper.drawOverlap(rect, false)
            }
            if (msg?.what == 5) {
                DrawOverlapHelper.clearOverlap()
            }
        }

    }

    private val changePreviewSizeListener: ChangePreviewSizeListener = ChangePreviewSizeListener { _, _ -> }
    private var accelerometer: Accelerometer? = null
    /**
     * Set only by release(); once true, onPreviewFrame drops every frame.
     */
    private var released: Boolean = false
    private var frontCamera = true
    private var isPause = false
    private var beautifyDialog: BaseDialogFragment? = dialogAdapter.createBeautySettingDialog()
    private var stickerDialog: BaseDialogFragment? = dialogAdapter.createStickDialog()

    /**
     * Each call builds a new accelerometer and display from the application context, passes this
     * renderer and the handler to the display, then binds it in BeautifyManager; the !! throws if
     * cameraDisplay is null there.
     */
    override fun stop() {
        accelerometer = Accelerometer(mContext?.applicationContext)
        cameraDisplay = CameraDisplayDoubleInputMultithread(
            mContext
                ?.applicationContext, changePreviewSizeListener, mGLSurfaceView
        )
        cameraDisplay?.a(this)
        cameraDisplay?.a(handler)
        cameraDisplay?.a(true)
        cameraDisplay?.c(false)
        cameraDisplay?.b(false)
        cameraDisplay?.f(false)
        BeautifyManager.bindCameraDisplay(cameraDisplay!!)
    }

    override fun release() {
        released = true
        // The cast selects the listener overload of a for the null argument, since a also has
        // Handler and Boolean overloads.
        cameraDisplay?.a(null as CameraDisplayDoubleInputMultithread.OnRendererStatusListener?)
        cameraDisplay?.d_3()
        clearBeautify()
        BeautifyManager.releaseCameraDisplay()
        DrawOverlapHelper.clear()
    }

    override fun pause() {
        cameraDisplay?.e_3()
        accelerometer?.b()
    }

    override fun resume() {
        if (!isPause) {
            accelerometer?.a()
            cameraDisplay?.f_3()
        }
    }

    override fun reset() {
        cameraDisplay?.l()
    }

    override fun onFrameAvailable() {
        cameraDisplay?.k()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}

    fun clearBeautify() {
        BeautifyManager.saveParams()
    }

    override fun prepare() {
        beautifyDialog?.dismiss()
    }

    override fun bindFragmentManager(fragmentManager: FragmentManager) {
        // Checking isAdded avoids showing an already-added fragment, which FragmentManager rejects
        // with IllegalStateException; the !! runs only after the null check passes.
        if (beautifyDialog != null && beautifyDialog?.isAdded!!.not()) {
            beautifyDialog?.show(fragmentManager, "tag")
        }
    }

    override fun unbindFragmentManager(fragmentManager: FragmentManager) {
        stickerDialog?.show(fragmentManager)
    }

    override fun dismissStickerDialog() {
        stickerDialog?.dismiss()
    }

    override fun setFrontCamera(frontCamera: Boolean) {
        this.frontCamera = frontCamera
    }

    override fun setMirror(isMirror: Boolean) {
        cameraDisplay?.h(isMirror)
    }

    override fun setFilterType(filterType: Int) {
        cameraDisplay?.b(filterType)
    }

    override fun onPreviewFrame(
        data: ByteArray?,
        imgFormat: Int,
        width: Int,
        height: Int,
        requestNOV21: Long
    ): Int {
        // Returns 0 on every path; a frame reaches frameCallback only when not released, on the
        // front camera and with non-null data.
        if (released) return 0
        if (frontCamera && data != null) {
            frameCallback?.invoke(data, width, height)
        }
        // 预览帧数据处理接口
        return 0
    }

    override fun setSurfaceWidth(width: Int, height: Int) {
        mSurfaceWidth = height

    }

    override fun onCameraClosed() {
    }

}
