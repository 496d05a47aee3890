/*
 * Plays video on a see-through GL surface inside a FrameLayout and forwards nearly every playback
 * call to one engine. The init block reads the XML attributes first, so the engine type and the
 * flags are set before setupView adds the GL view and connects the renderer. The renderer passes
 * its Surface to the engine. The engine's size callbacks then size the view to half the frame
 * width. The window-mode queries compare mCurrentMode with fixed codes, while the playback-state
 * queries ask the engine directly.
 */
package com.fenrinor.player.video.transparent

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout

import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.HapyGlTxture
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.OrientationDetector
import com.fenrinor.player.video.contronller.IController

/**
 * @Description：透明背景播放器
 */
class TranspVideoPlayer @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr), IVideoPlayer {
    /**
     * Built on first access, using whatever engineType holds at that moment. readAttributes sets
     * engineType before it first touches this property, so the XML choice takes effect. Changing
     * engineType after that does not replace the engine.
     */
    val mPlayerEngine:AbsPlayerEngine by lazy { HappyEngineFactor.createEngine(this.context!!.applicationContext,engineType) }

    private val mContainer: HapyGlTxture by lazy { HapyGlTxture(this.context) }

    private val renderer : MxRenderer by lazy { MxRenderer() }

    /**
     * Passed to the EGL setup in setupView, so the renderer gets a GLES 2 context.
     */
    private val glClientVersion = 2

    protected var defaultHeightRatio = 0f
    protected var uir: Uri? = null
    protected var mOrientationDetector: OrientationDetector? = null
    protected var headers: Map<String, String>? = null
    protected var fromLastPosition = false
    protected var videoAspectRatio = 0f
    protected var loop = false
    protected var centerCropError = 0f
    protected var cache = false

    private var halfWidth = 0
    private var videoHeight = 0
    protected var autoChangeOrientation = false
    protected var firstFrameAsCover = false
    protected var engineType : EngineType = EngineType.MEDIA_PLAYER
    /**
     * Starts at 21, so isError reports true until this value changes. isCompleted2 checks for 22,
     * isBuffering2 for 23, and getPlayerWindowStatus returns the raw value.
     */
    protected var mCurrentMode: Int = 21

    // 动态布局的gavity
    private var frameGravity = Gravity.CENTER

    /**
     * Runs once, from init, after the attributes are read, so frameGravity and engineType already
     * hold their XML values here.
     */
    private fun setupView(){
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = frameGravity
        }
        addView(mContainer, params)

        // The context version and the config chooser are both set before setRenderer below.
        mContainer.setEGLContextClientVersion(glClientVersion)
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. The alpha bits, together with setOpaque(false), let the view behind show
        // through.
        mContainer.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        renderer.setSurfacePrepareListener(object : MxRenderer.OnSurfacePrepareListener {
            override fun onSurfacePrepared(surface: Surface) {
                mPlayerEngine.setSurface(surface)
                // The engine receives the surface first, and only then is this local reference
                // released.
                surface.release()
            }
        })
        mContainer.setRenderer(renderer)
        mContainer.setPreserveEGLContextOnPause(true)
        mContainer.setOpaque(false)
        // Registers the callback that feeds updateVideoSize. The callback is already initialized
        // here because its property is declared above the init block.
        mPlayerEngine.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener)
    }

    fun play(uir:Uri,headers: Map<String, String>?,isPlayNow:Boolean){
        this.uir = uir
        this.headers = headers
        // Cleared so the old ratio does not linger; the next size callback sets it again.
        videoAspectRatio = 0f
        mPlayerEngine.setUp(uir, headers, isPlayNow)
    }

    override fun prepare() {
        // Enables orientation tracking only once preparation starts. readAttributes creates the
        // detector disabled.
        mOrientationDetector?.setEnabled(true)
        mPlayerEngine.prepare()
    }

    override fun isStarting(): Boolean {
        return mPlayerEngine.isStarting()
    }

    override fun isPaused(): Boolean {
        return mPlayerEngine.isPaused()
    }

    override fun getBufferPercentage() : Int {
        return mPlayerEngine.getBufferPercentage()
    }

    override fun getCurrentPlayStatus(): Int {
        return mPlayerEngine.getCurrentPlayStatus()
    }

    override fun getCurrentPosition(): Long {
        return mPlayerEngine.getCurrentPosition()
    }

    override fun getCurrentUrl(): Uri? {
        return mPlayerEngine.getCurrentUrl()
    }

    override fun getDuration(): Long {
        return mPlayerEngine.getDuration()
    }

    override fun getMaxVolume(): Float {
        return mPlayerEngine.getMaxVolume()
    }

    override fun getPlayerConfig(): PlayerConfig {
        // If the engine has no config, a new default PlayerConfig is returned instead of null.
        return mPlayerEngine.getPlayerConfig() ?: PlayerConfig()
    }

    override fun getPlayerWindowStatus(): Int {
        return mCurrentMode
    }

    override fun getVolume(): Float {
        return mPlayerEngine.getVolume()
    }

    override fun isPreparing(): Boolean {
        return mPlayerEngine.isPreparing()
    }

    override fun isCompleted(): Boolean {
        return mPlayerEngine.isCompleted()
    }

    override fun isPlaying(): Boolean {
        return mPlayerEngine.isPlaying()
    }

    override fun isCompleted2(): Boolean {
        return mCurrentMode == 22
    }

    override fun isBuffering(): Boolean {
        return mPlayerEngine.isBuffering()
    }

    override fun isSeeking(): Boolean {
        return mPlayerEngine.isSeeking()
    }

    override fun isError(): Boolean {
        return mCurrentMode == 21
    }

    override fun isLocked(): Boolean {
        return mOrientationDetector?.isLocked() == true
    }


    override fun isBuffering2(): Boolean {
        return mCurrentMode == 23
    }

    override fun pause() {
        mPlayerEngine.pause()
    }

    override fun seekTo(pos: Int) {
        mPlayerEngine.seekTo(pos)
    }

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        mPlayerEngine.setPlayerConfig(playerConfig)
    }

    override fun setVolume(volume: Float) {
        mPlayerEngine.setVolume(volume)
    }

    override fun stop() {
        mPlayerEngine.stop()
    }

    /**
     * Copies the styled attributes into the fields, then pushes the looping and cache flags into
     * the engine config. Hardware decoding is always turned off.
     */
    fun readAttributes(array: TypedArray) {

        val engine = array.getInt(
            R.styleable.happyVideo_engine,
            EngineType.MEDIA_PLAYER.type
        )
        // An engine value that matches neither type leaves engineType at its MEDIA_PLAYER default.
        if (engine == EngineType.MEDIA_PLAYER.type) {
            engineType = EngineType.MEDIA_PLAYER
        } else if (engine == EngineType.IJK_PLAYER.type) {
            engineType = EngineType.IJK_PLAYER
        }

        frameGravity = array.getInt(R.styleable.happyVideo_frameGravity,Gravity.CENTER)

        defaultHeightRatio = array.getFloat(
            R.styleable.happyVideo_heightRatio,
            0f
        )
        fromLastPosition = array.getBoolean(
            R.styleable.happyVideo_isFromLastPosition, false
        )
        loop = array.getBoolean(R.styleable.happyVideo_loop, false)
        cache = array.getBoolean(
            R.styleable.happyVideo_isUseCache,
            false
        )
        autoChangeOrientation = array.getBoolean(
            R.styleable.happyVideo_autoChangeOrientation, false
        )
        firstFrameAsCover = array.getBoolean(
            R.styleable.happyVideo_isFirstFrameAsCover, false
        )
        centerCropError = array.getFloat(
            R.styleable.happyVideo_centerCropError, 0f
        )
        // This is the first access to mPlayerEngine, so the engine is created here with the
        // engineType chosen above.
        val playerConfig = mPlayerEngine.getPlayerConfig()
        playerConfig?.withLooping(loop)
            ?.withHardwareDecode(false)
            ?.withProxyCache(cache)
        // The chained calls are skipped when the config is null, but the !! throws in that case.
        mPlayerEngine.setPlayerConfig(playerConfig!!)


        // A detector exists only when the autoChangeOrientation attribute is true. Without it,
        // isLocked returns false and setFullScreen returns false.
        if (autoChangeOrientation) {
            mOrientationDetector = OrientationDetector(
                PalyerUtil.scanForActivity(context),
                this::onOrientationPortrait
            )
            mOrientationDetector?.setEnabled(false)
        }
    }

    /**
     * An angle of 0 or 180 together with mode 22 leads to isPrepared2. An angle of 90 or 270
     * together with mode 21 leads to hideController.
     */
    private fun onOrientationPortrait(orientation: Int) {
        if (orientation == 0 || orientation == 180) {
            if (isCompleted2()) {
                isPrepared2()
            }
        }

        if (orientation == 90 || orientation == 270) {
            if (isError()) {
                hideController()
            }
        }
    }

    protected val mOnVideoSizeChangedListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int) {
            // Sizes of zero or below are dropped, so updateVideoSize only ever sees positive
            // dimensions from this path.
            if (width > 0 && height > 0) {
                updateVideoSize(width, height)
            }

        }

        override fun onAspectChanged(aspect: Float) {
        }

    }

    /**
     * Kotlin runs initializers in declaration order, so every property above, including the size
     * listener, is set before this block. Moving the block higher would register a null listener.
     */
    init {
        // Without attrs, every field keeps its default and the engine becomes MEDIA_PLAYER.
        attrs?.let {
            context!!.obtainStyledAttributes(it, R.styleable.happyVideo).apply {
                readAttributes(this)
                recycle()
            }
        }
        setupView()
    }

    // 视频帧左右两半拼接，实际显示宽度为一半
    private fun updateVideoSize(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            // Example: a 1920x1080 frame gives 1920 / 2 / 1080 ≈ 0.889, and the view is sized to
            // 960x1080.
            videoAspectRatio = width.toFloat() / 2 / height
        }
        halfWidth = width/2
        videoHeight = height
        mContainer.setVideoSize(halfWidth, videoHeight)
    }

    override fun setFullScreen(fullScreen: Boolean): Boolean {
        // While mode 23 is active, the request is refused and false is returned. Otherwise the
        // detector's answer is returned, or false if there is no detector.
        return if (isBuffering2()) {
            false
        } else mOrientationDetector?.setFullScreen(fullScreen) ?: false
    }

    override fun setController(controller: IController) {

    }

    override fun hideController() {
    }

    override fun showController() {
    }

    override fun setCover(uir: Uri?) {
    }

    override fun setUp(uir: Uri, headers: Map<String, String>?, cover: Uri, loop: Boolean) {
        play(uir, headers, loop)
    }

    override fun isPlaying2(): Boolean {
        return false
    }

    override fun isPrepared2(): Boolean {
        return false
    }

    override fun setUp(uir: Uri, headers: Map<String, String>?, loop: Boolean) {
        play(uir, headers, loop)
    }

    override fun registerListener(lister: PlayerStatusListener, isCustomExeMethod: Boolean) {
        mPlayerEngine.registerListener(lister,isCustomExeMethod)
    }

    override fun play() {
        mPlayerEngine.play()
    }

    override fun setVolumeEnabled(muted: Boolean) {
        mPlayerEngine.setVolumeEnabled(muted)
    }

    override fun isStopped(): Boolean {
        return mPlayerEngine.isStopped()
    }

    override fun isIdle(): Boolean {
        return mPlayerEngine.isIdle()
    }

    override fun isPrepared(): Boolean {
        return mPlayerEngine.isPrepared()
    }

    override fun release() {
        mPlayerEngine.release()
    }

    override fun isInitializing(): Boolean {
        return mPlayerEngine.isInitializing()
    }

    companion object {
        /**
         * Equals 9/16, the height-to-width ratio of a 16:9 frame.
         */
        private const val DEFAULT_HEIGHT_RATIO = 0.5625f
    }
}
