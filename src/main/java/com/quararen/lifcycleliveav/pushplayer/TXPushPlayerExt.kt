/*
 * Wraps a Tencent TXLivePusher in a FrameLayout so a screen can preview the camera and push a live
 * stream to a URL. Each constructor adds a GLSurfaceView child, creates the pusher and its config,
 * and registers a PushListener; startPush then rebuilds the config from pushType and the tunable
 * fields before starting. enableCameraPreview adds a TXCloudVideoView preview, while
 * attachVideoView swaps in a caller's GLSurfaceView, and isTxPerView records which mode is in use.
 * Pause and resume act only after startPush has set isStartPUSH, and stopPush tears all of it
 * down.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quararen.lifcycleliveav.em.CameraType
import com.quararen.lifcycleliveav.em.PushType
import com.quararen.lifcycleliveav.em.VideoQualityType
import com.quararen.lifcycleliveav.em.defaultCustomModeType
import com.quararen.lifcycleliveav.em.defaultHardwareAcceleration
import com.quararen.lifcycleliveav.em.videoQualitySd
import com.quararen.lifcycleliveav.em.videoQualityHd
import com.quararen.lifcycleliveav.em.videoQualityFhd
import com.quararen.lifcycleliveav.em.videoQualityBd
import com.quararen.lifcycleliveav.em.videoQualityLinkMacMain
import com.quararen.lifcycleliveav.em.videoQualityLinkMacSub
import com.quararen.lifcycleliveav.em.normalVideoResolution
import com.quararen.lifcycleliveav.em.pkVideoResolution
import com.quararen.lifcycleliveav.em.linkVideoResolution
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

open class TXPushPlayerExt : FrameLayout, IPushPlayer, GLSurfaceView.Renderer {
    private var previewView: TXCloudVideoView? = null
    /**
     * Handed to the config as the pause image by applyLivePushConfig; stopPush sets it back to
     * null, so it must be set again before the next start.
     */
    var bitmap: Bitmap? = null
    /**
     * 是否已开始推流
     */
    var isStartPUSH = false
    /**
     * 是否是每次都新建TxView;
     */
    var isTxPerView = true
    /**
     * 是否后台推送，默认开启：true，关闭：false
     */
    var isPullBackGroud = true
    /**
     * Created lazily by getCachedView; a subclass that overrides both cache methods leaves this
     * map unused.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The camera this class believes is active, starting with the front one; toggleCamera reads it
     * to pick the other camera.
     */
    private var cameraType = CameraType.FrontCamera
    /**
     * 重连次数
     */
    var mConnectRetryCount = 5
    /**
     * GOP大小
     */
    var mVideoEncodeGop = 3

    /**
     * 推流控制
     */
    private val pushPlayerControllers = ArrayList<IPushPlayerController>()
    /**
     * One shared full-size, centered params object used for every child this layout adds.
     */
    private val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
    )
    /**
     * 当前推流方式
     */
    var pushType: PushType = PushType.NONM

    /**
     * 用于当 app退到后台时，推流可以停在某一帧画面上。
     */
    var pausePushBitmapTime = 300
    /**
     * Created from the layout's context before the constructors run, so they can add it;
     * attachVideoView replaces it, and pausePush and resumePush act on whichever instance is
     * current.
     */
    var videoView: GLSurfaceView = GLSurfaceView(context)
    var mLivePusher: TXLivePusher
    var mLivePushConfig: TXLivePushConfig
    //设置视频帧率
    var mVideoFPS = 15

    //设置硬编解码
    var hardwareAcceleration = defaultHardwareAcceleration()

    var customModeType = defaultCustomModeType()
    var pauseFlag = 3
    /**
     * One-shot resolution override: -1 means use the type's default, and applyLivePushConfig
     * resets it to -1 after each use.
     */
    var mVideoResolution = -1
    /**
     * Both constructors repeat the same setup, so a change to one must be made in the other too.
     */
    constructor(context: Context) : super(context) {
        addView(videoView, layoutParams)
        mLivePusher = TXLivePusher(context)
        mLivePushConfig = TXLivePushConfig()
        // The listener is given this view; stopPush later clears it, and it is not set again.
        mLivePusher.setPushListener(PushListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(videoView, layoutParams)
        mLivePusher = TXLivePusher(context)
        mLivePushConfig = TXLivePushConfig()
        mLivePusher.setPushListener(PushListener(this))
    }

    override fun onDrawFrame(gl: GL10?) {
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Keeps the viewport equal to the surface, e.g. a 1080x1920 surface rotated to 1920x1080
        // gets a 1920x1080 viewport.
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glClearColor(1f, 0f, 1f, 1f)
    }

    override fun setLivePushConfig(pushType: PushType) {
        // Passing -1 makes applyLivePushConfig use the default resolution for the given push type.
        applyLivePushConfig(pushType, -1)
    }


    override fun setMirror(isMirror: Boolean) {
        mLivePusher.setMirror(isMirror)
    }


    /////////// 画质 /////////////////////
    fun setVideoQuality(videoQualityType: VideoQualityType) {
        Log.e(TAG, "当前画质setVideoQuality：$videoQualityType")
        // HD, FHD and BD pass true as the first flag, SD, LINKMACMAIN and LINKMACSUB pass false,
        // and the second flag is always false; any other value leaves the pusher unchanged.
        when (videoQualityType) {
            VideoQualityType.SD -> mLivePusher.setVideoQuality(
                videoQualitySd(),
                false,
                false
            )
            VideoQualityType.HD -> mLivePusher.setVideoQuality(
                videoQualityHd(),
                true,
                false
            )
            VideoQualityType.FHD -> mLivePusher.setVideoQuality(
                videoQualityFhd(),
                true,
                false
            )
            VideoQualityType.BD -> mLivePusher.setVideoQuality(
                videoQualityBd(),
                true,
                false
            )
            VideoQualityType.LINKMACMAIN -> mLivePusher.setVideoQuality(
                videoQualityLinkMacMain(),
                false,
                false
            )
            VideoQualityType.LINKMACSUB -> mLivePusher.setVideoQuality(
                videoQualityLinkMacSub(),
                false,
                false
            )
            else -> {
            }
        }
    }

    /**
     * The shared fields are written first, then the per-type resolution, bitrate and AEC settings,
     * and only then is the config handed to the pusher, so field changes take effect on the next
     * call.
     */
    override fun applyLivePushConfig(pushType: PushType, videoResolution: Int) {
        this.mVideoResolution = videoResolution
        // Without a bitmap the reused config keeps whatever pause image an earlier call set.
        if (bitmap != null) {
            mLivePushConfig.setPauseImg(bitmap)
            mLivePushConfig.setPauseImg(pausePushBitmapTime, 10)
        }
        mLivePushConfig.setPauseFlag(pauseFlag)
        mLivePushConfig.setCustomModeType(customModeType)
        mLivePushConfig.setHardwareAcceleration(hardwareAcceleration)
        mLivePushConfig.setVideoFPS(mVideoFPS)
        mLivePushConfig.setConnectRetryCount(mConnectRetryCount)
        mLivePushConfig.setVideoEncodeGop(mVideoEncodeGop)
        // Example: PK with -1 gets pkVideoResolution(), a fixed bitrate of 800 and AEC on; an
        // explicit resolution is used as given. Any other type leaves earlier resolution and
        // bitrate settings in the reused config.
        when (pushType) {
            PushType.NONM -> {
                mLivePushConfig.setVideoResolution(if (this.mVideoResolution == -1) normalVideoResolution() else this.mVideoResolution)
                mLivePushConfig.setAutoAdjustBitrate(true) //自适应码率
                mLivePushConfig.setMinVideoBitrate(400)
                mLivePushConfig.setMaxVideoBitrate(800)
                mLivePushConfig.enableAEC(false)
            }
            PushType.PK -> {
                mLivePushConfig.setVideoResolution(if (this.mVideoResolution == -1) pkVideoResolution() else this.mVideoResolution)
                mLivePushConfig.setAutoAdjustBitrate(false) //不自适应码率
                mLivePushConfig.setVideoBitrate(800)
                mLivePushConfig.enableAEC(true)
            }
            PushType.LINKVIDEO -> {
                mLivePushConfig.setVideoResolution(if (this.mVideoResolution == -1) linkVideoResolution() else this.mVideoResolution)
                mLivePushConfig.setAutoAdjustBitrate(true) //自适应码率
                mLivePushConfig.setMinVideoBitrate(100)
                mLivePushConfig.setMaxVideoBitrate(300)
                mLivePushConfig.enableAEC(true)
            }
            else -> {
            }
        }
        mLivePusher.setConfig(mLivePushConfig)
//        重置mVideoResolution为默认值
        this.mVideoResolution = -1
    }

    /**
     * 直播推流-停止推流
     */
    override fun stopPush() {
        // The listeners are cleared first, so this view holds no SDK listener while the pusher and
        // preview stop.
        mLivePusher.setVideoProcessListener(null)
        mLivePusher.setPushListener(null)
        mLivePusher.stopPusher()
        mLivePusher.stopCameraPreview(true)
        // This drops the GL surface and any preview; startPush adds neither back, so views must be
        // attached again before the layout is reused.
        removeAllViews()
        Log.e(TAG, "stopRtmpPublish")
        pushPlayerControllers.clear()
        bitmap = null
        isStartPUSH = false
    }

    override fun toggleCamera() {
        // The choice comes from the recorded cameraType; e.g. after switchCamera(BackCamera) the
        // next toggle asks for FrontCamera.
        if (cameraType == CameraType.FrontCamera) {
            switchCamera(CameraType.BackCamera)
        } else {
            switchCamera(CameraType.FrontCamera)
        }
    }

    /**
     * 继续推流
     */
    override fun resumePush() {
        // Lifecycle resumes that arrive before startPush do nothing.
        if (!isStartPUSH) {
            return
        }
        // isPullBackGroud gates only the SDK call; the GL view is resumed either way.
        if (isPullBackGroud) {
            Log.e(TAG, "resumePusher")
            mLivePusher.resumePusher()
        }
        try {
            videoView.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送自定义视频数据
     */
    override fun sendVideoData(data: ByteArray, width: Int, height: Int): Int {
        // Returns the SDK's result code unchanged; width and height must describe the frame in
        // data.
        return mLivePusher.sendCustomVideoData(
            data,
            5,
            width,
            height
        )
    }

    /**
     * 发送自定义视频纹理数据
     */
    override fun sendVideoTexture(textureId: Int, width: Int, height: Int): Int {
        return mLivePusher.sendCustomVideoTexture(textureId, width, height)
    }

    override fun addController(pushPlayerController: IPushPlayerController) {
        // The controller is listed before onPlayerBound runs, so it is already visible through
        // getControllers; duplicates are not checked.
        pushPlayerControllers.add(pushPlayerController)
        pushPlayerController.onPlayerBound(this)
    }

    /**
     * 开始推流，通过url
     */
    override fun startPush(url: String): Int {
        // The config is rebuilt on every start, so fields changed since the last call apply here.
        setLivePushConfig(pushType)
        val startRtmpPublish = mLivePusher.startPusher(url)
        Log.e(TAG, "startPusher")
        // Set whatever code startPusher returned; that code is passed back to the caller.
        isStartPUSH = true
        // The preview is removed only when isTxPerView is false, as after attachVideoView or
        // enableCameraPreview(false).
        if (previewView != null && !isTxPerView) {
            removeView(previewView)
        }
        return startRtmpPublish
    }

    /**
     * 设置渲染视图
     */
    override fun attachVideoView(glSurfaceView: GLSurfaceView): GLSurfaceView {
        // Every child goes, including a preview from enableCameraPreview, and the previous
        // videoView is dropped.
        removeAllViews()
        isTxPerView = false
        videoView = glSurfaceView
        addView(videoView, layoutParams)
        return videoView
    }

    /**
     * 设置美颜参数
     * buffer 美颜
     * ruddy 美颜
     * whitening 美白
     * skinBuffingFilter 磨皮
     */
    override fun setBeautyFilter(
        buffer: Int,
        ruddy: Int,
        whitening: Int,
        skinBuffingFilter: Int
    ): Boolean {
        return mLivePusher.setBeautyFilter(buffer, ruddy, whitening, skinBuffingFilter)
    }

    /**
     * 是否开启摄像头准备，预开启
     */
    override fun enableCameraPreview(enable: Boolean) {
        // Stored even when false, so enableCameraPreview(false) makes startPush remove an earlier
        // preview.
        isTxPerView = enable
        if (enable) {
            // Each true call adds a new preview view; only the reference to an earlier one is
            // replaced.
            val previewView = TXCloudVideoView(context)
            this.previewView = previewView
            addView(previewView, layoutParams)
            mLivePusher.startCameraPreview(previewView)
        }
    }

    /**
     * 切换摄像头
     */
    override fun switchCamera(cameraType: CameraType) {
        this.cameraType = cameraType
        // Records the requested type for toggleCamera, then calls the SDK switchCamera, which
        // takes no target camera.
        mLivePusher.switchCamera()
    }

    /**
     * 暂停推流
     */
    override fun pausePush() {
        // Lifecycle pauses before startPush are ignored.
        if (!isStartPUSH) {
            return
        }
        try {
            if (isPullBackGroud) {
                Log.e(TAG, "pausePusher")
                mLivePusher.pausePusher()
            }
            // The GL view pauses even when background pushing is off, but if pausePusher throws,
            // this call is skipped.
            videoView.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断是否正在推流
     */
    override fun isPushing(): Boolean {
        return isStartPUSH
    }

    /**
     * A cached null looks like a miss, so ids that find no view are searched again on each call.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        private const val TAG = "TXPusher"

        /**
         * Returns the live list, not a copy, so callers can see and change the registered
         * controllers.
         */
        fun getControllers(ext: TXPushPlayerExt): ArrayList<IPushPlayerController> {
            return ext.pushPlayerControllers
        }
    }
}
