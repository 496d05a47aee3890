/*
 * Wraps a playback engine in a FrameLayout stack of texture, cover and controller, and forwards
 * every player call to that engine. Control runs from setUp through attachEngine (listeners,
 * surface, config) to prepare and startPlay. startPlay either prepares at once or leaves a flag
 * that onSurfaceTextureAvailable acts on. Engine status callbacks return the view to its cover on
 * idle, or seek to a saved position on prepared. Frame sizes flow from the engine's size listener
 * into the texture, the cover and the media database, and are read back on the next setUp of the
 * same source.
 */
package com.fenrinor.player.video

import android.content.Context
import android.content.res.TypedArray
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.been.MediaParams
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.room.MediaDataBase
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.contronller.IController

/**
 * Base of the video player views: a TextureView the engine draws into, a cover image shown until
 * the first frame, and an optional controller on top. Calls of [IPlayer][com.fenrinor.player.IPlayer]
 * go to the engine, and do nothing while there is none.
 *
 * setUp only records the source (subclasses hand it to their engine); prepare() starts playback
 * as soon as the texture's surface exists. Frame sizes seen once are kept in [MediaDataBase], so a
 * source set up again is laid out at its size before its first frame arrives.
 *
 * Window modes, read by [getPlayerWindowStatus]: 21 normal, 22 full screen, 23 tiny window. As in
 * the transparent player, isError() tells the normal mode, isCompleted2() full screen and
 * isBuffering2() the tiny window.
 */
abstract class AbsVideoPlayer(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), IVideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * Set by readAttributes. It only counts if set before mPlayerEngine is first read, because the
     * lazy engine is built once from the value at that moment.
     */
    protected var engineType: EngineType = EngineType.MEDIA_PLAYER

    /** Created on first use with the engine type read from the attributes. */
    protected open val mPlayerEngine: AbsPlayerEngine? by lazy {
        HappyEngineFactor.createEngine(context.applicationContext, engineType)
    }

    /**
     * Added first in init, so the cover and any controller view added later draw above it.
     */
    protected val textureView = HapyGlTxture(context)
    protected val coverView = CoverImgView(context)

    /**
     * At most one controller at a time; setController unbinds the previous one and removes its
     * view before taking a new one.
     */
    protected var mController: IController? = null
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; startPlay
     * defers playback while it is null.
     */
    protected var mSurface: Surface? = null
    /**
     * Non-null only when the autoChangeOrientation attribute is true; setFullScreen otherwise
     * makes its own detector.
     */
    protected var mOrientationDetector: OrientationDetector? = null
    /**
     * Holds one of the MODE_ constants. The cover reads it through its parentWindType lambda, so
     * it always sees the current value.
     */
    protected var mCurrentMode = MODE_NORMAL

    /**
     * Source from the last setUp; getCurrentUrl falls back to it while the engine reports no URL.
     */
    protected var uir: Uri? = null
    protected var headers: Map<String, String>? = null
    /**
     * loop and cache reach the engine only through the config built in attachEngine, so they apply
     * from the next setUp.
     */
    protected var loop = false
    protected var cache = false
    /**
     * When true, the prepared status seeks to the position PalyerUtil stored for the source.
     */
    protected var fromLastPosition = false
    protected var autoChangeOrientation = false

    /** Height as a share of the width, used when the height is not fixed; 0 leaves it alone. */
    protected var defaultHeightRatio = 0f

    /** prepare() came before the surface; playback starts once the surface is available. */
    private var startWhenSurfaceReady = false

    /** The engine this view's status listener is registered with. */
    private var listenedEngine: AbsPlayerEngine? = null

    protected val mediaPlayerListener: PlayerStatusListener = object : PlayerStatusListener {
        override fun onStatusChanged(status: Int) {
        }

        override fun onStatusUpdated(status: Int) {
            when (status) {
                // onReset clears listenedEngine, so the next attachEngine registers the listeners
                // again.
                STATUS_IDLE -> onReset()
                STATUS_PREPARED -> if (fromLastPosition) {
                    val engine = mPlayerEngine ?: return
                    // The position is looked up by the URI's path, while sizes in the database are
                    // keyed by the whole URI string.
                    val position = PalyerUtil.getPlayPosition(context, engine.getCurrentUrl()?.path)
                    // A stored position of 0 or less leaves playback at the start.
                    if (position > 0) engine.seekTo(position)
                }
            }
        }
    }

    protected val mOnVideoSizeChangedListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(player: AbsPlayerEngine, scaleX: Int, scaleY: Int) {
            // Zero or negative sizes are dropped, so neither the layout nor the database ever sees
            // them.
            if (scaleX <= 0 || scaleY <= 0) return
            showVideoSize(scaleX, scaleY)
            rememberVideoSize(player, scaleX, scaleY)
        }

        override fun onAspectChanged(cx: Float) {
        }
    }

    /**
     * The texture is added before the cover, and attributes are read last. By then addView has
     * given the texture its FrameLayout layout params, which readAttributes sets the gravity on.
     */
    init {
        textureView.surfaceTextureListener = this
        val container = TextureContainer(context)
        container.addView(
            textureView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        )
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        coverView.parentWindType = { mCurrentMode }
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))

        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.happyVideo)
            readAttributes(array)
            // The TypedArray is recycled only after readAttributes has read every value it needs.
            array.recycle()
        }
    }

    protected open fun readAttributes(typedArray: TypedArray) {
        val engine = typedArray.getInt(R.styleable.happyVideo_engine, EngineType.MEDIA_PLAYER.type)
        // An engine number matching no EngineType falls back to MEDIA_PLAYER instead of failing.
        engineType = EngineType.values().firstOrNull { it.type == engine } ?: EngineType.MEDIA_PLAYER
        (textureView.layoutParams as? LayoutParams)?.gravity =
            typedArray.getInt(R.styleable.happyVideo_frameGravity, Gravity.CENTER)
        defaultHeightRatio = typedArray.getFloat(R.styleable.happyVideo_heightRatio, 0f)
        fromLastPosition = typedArray.getBoolean(R.styleable.happyVideo_isFromLastPosition, false)
        loop = typedArray.getBoolean(R.styleable.happyVideo_loop, false)
        cache = typedArray.getBoolean(R.styleable.happyVideo_isUseCache, false)
        coverView.setCenterCropError(typedArray.getFloat(R.styleable.happyVideo_centerCropError, 0f))
        autoChangeOrientation = typedArray.getBoolean(R.styleable.happyVideo_autoChangeOrientation, false)
        if (autoChangeOrientation) {
            // Follows the sensor only while playing: prepare() enables it, pause and release stop it.
            mOrientationDetector = OrientationDetector(PalyerUtil.scanForActivity(context), ::onOrientationChanged)
            mOrientationDetector?.setEnabled(false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With heightRatio 0.5625 and a 1080 px width, a parent that leaves the height free gets
        // exactly 607 px. A parent's EXACTLY height wins over the ratio.
        if (defaultHeightRatio > 0f && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val height = (MeasureSpec.getSize(widthMeasureSpec) * defaultHeightRatio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // ---------------------------------------------------------------- surface

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val surface = Surface(surfaceTexture)
        mSurface = surface
        // Reading mPlayerEngine here creates the engine if nothing has used it yet.
        mPlayerEngine?.setSurface(surface)
        // Completes a prepare() that arrived before the surface; the flag is cleared first so the
        // start happens once.
        if (startWhenSurfaceReady) {
            startWhenSurfaceReady = false
            startPlay()
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // Returning true lets TextureView release the SurfaceTexture itself; only the Surface
        // wrapper is released here.
        mSurface?.release()
        mSurface = null
        return true
    }

    /** A frame reached the screen: the cover makes way once playback runs. */
    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        // The isPlaying check keeps the cover up while a frame is drawn during preparing or pause.
        if (coverView.visibility == View.VISIBLE && isPlaying()) {
            coverView.visibility = View.GONE
        }
    }

    // ---------------------------------------------------------------- engine

    /**
     * Hooks this view to the engine: status and size listeners, the controller, the surface and
     * the view's config. Listeners are registered once per engine; release() of the engine drops
     * them, and the idle status it sends makes the next setUp register them again.
     */
    private fun attachEngine() {
        val engine = mPlayerEngine ?: return
        // Compared by identity, so a different engine instance is always registered, while the
        // same one is never registered twice.
        if (listenedEngine !== engine) {
            engine.registerListener(mediaPlayerListener, true)
            mController?.let { bindController(it, true) }
            listenedEngine = engine
        }
        // Set on every call; the setter replaces any earlier size listener on the engine.
        engine.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener)
        mSurface?.let { engine.setSurface(it) }
        // Starts from the engine's current config, so settings other than looping, cache and
        // decoding are kept.
        val config = engine.getPlayerConfig()
            .withLooping(loop)
            .withProxyCache(cache)
            .withHardwareDecode(isHardwareDecode())
        engine.setPlayerConfig(config)
    }

    /**
     * Whether engines that can choose should decode in hardware; MediaPlayer picks its decoders
     * itself, so the base asks for software decoding.
     */
    protected open fun isHardwareDecode(): Boolean = false

    /** Starts preparing and playing the source set up, waiting for the surface if needed. */
    protected open fun startPlay() {
        // The detector is enabled even when there is no engine to play.
        mOrientationDetector?.setEnabled(true)
        val engine = mPlayerEngine ?: return
        val surface = mSurface
        if (surface == null) {
            // onSurfaceTextureAvailable reads this flag and calls startPlay again once the surface
            // exists.
            startWhenSurfaceReady = true
            return
        }
        // The surface is set again right before prepare, in case the engine was created or
        // replaced after the surface appeared.
        engine.setSurface(surface)
        engine.prepare()
    }

    /** The engine went idle (released, or handed to another player): back to the cover. */
    protected open fun onReset() {
        // Clearing the flag stops a surface that arrives after a reset from starting playback.
        startWhenSurfaceReady = false
        listenedEngine = null
        coverView.visibility = View.VISIBLE
    }

    protected fun afterReset() {
        mController?.reset()
    }

    /** To be called from the host's onPause: playback pauses and rotation is no longer followed. */
    open fun onPause() {
        mOrientationDetector?.setEnabled(false)
        mPlayerEngine?.pause()
    }

    private fun showVideoSize(width: Int, height: Int) {
        textureView.setVideoSize(width, height)
        coverView.setVideoSize(width, height)
    }

    private fun rememberVideoSize(player: AbsPlayerEngine, width: Int, height: Int) {
        // Nothing is stored when the engine reports no URL; the key is the full URI string.
        val path = player.getCurrentUrl()?.toString() ?: return
        try {
            val dao = MediaDataBase.getInstance(context.applicationContext).mediaDao()
            // Only the first size seen for a path is stored; later sizes for the same path leave
            // the row unchanged.
            if (dao.findByPath(path) == null) {
                val params = MediaParams()
                params.path = path
                params.width = width
                params.height = height
                params.videoLength = player.getDuration()
                dao.insert(params)
            }
        } catch (e: RuntimeException) {
            LogUtil.log("AbsVideoPlayer cannot store the size of $path: ${e.message}")
        }
    }

    /**
     * Lays the view out at a source's stored size before its first frame arrives; sizes of zero or
     * less are not applied.
     */
    private fun applyRememberedSize(path: Uri) {
        try {
            val params = MediaDataBase.getInstance(context.applicationContext).mediaDao()
                .findByPath(path.toString()) ?: return
            if (params.width > 0 && params.height > 0) {
                showVideoSize(params.width, params.height)
            }
        } catch (e: RuntimeException) {
            LogUtil.log("AbsVideoPlayer cannot read the size of $path: ${e.message}")
        }
    }

    // ---------------------------------------------------------------- controller

    override fun setController(controller: IController) {
        val old = mController
        // Passing the current controller again keeps its binding and its view in place.
        if (old != null && old !== controller) {
            bindController(old, false)
            removeView(old.view)
        }
        mController = controller
        val view = controller.view
        // A controller view held by another parent is moved here, filling this player.
        if (view.parent !== this) {
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** Makes [controller] the controller of this player and binds or unbinds it. */
    protected fun setController(controller: IController, bind: Boolean) {
        if (bind && mController !== controller) {
            setController(controller)
        }
        bindController(controller, bind)
    }

    /**
     * Binding registers the controller for the engine's status and attaches it to this player;
     * unbinding reverses both.
     */
    protected fun bindController(controller: IController, bind: Boolean) {
        val engine = mPlayerEngine
        // The controller is always unregistered first, so binding it twice never registers it
        // twice with the engine.
        engine?.registerListener(controller, false)
        if (bind) {
            engine?.registerListener(controller, true)
            controller.attach(this)
        } else {
            controller.detach()
        }
    }

    override fun hideController() {
        mController?.view?.visibility = View.GONE
    }

    override fun showController() {
        mController?.view?.visibility = View.VISIBLE
    }

    // ---------------------------------------------------------------- window modes

    /** Switches the window for full screen when no detector follows the sensor; never enabled. */
    private var manualDetector: OrientationDetector? = null

    override fun setFullScreen(fullScreen: Boolean): Boolean {
        // Refused in tiny window mode; the mode stays unchanged and false is returned.
        if (mCurrentMode == MODE_TINY_WINDOW) return false
        // Prefers the sensor detector. Otherwise it builds one manual detector on first use, keeps
        // it disabled, and reuses it.
        val detector = mOrientationDetector ?: manualDetector
            ?: OrientationDetector(PalyerUtil.scanForActivity(context), ::onOrientationChanged).also {
                it.setEnabled(false)
                manualDetector = it
            }
        // The mode follows only when the detector reports a change, so a repeated request leaves
        // mCurrentMode as it was.
        val changed = detector.setFullScreen(fullScreen)
        if (changed) {
            mCurrentMode = if (fullScreen) MODE_FULL_SCREEN else MODE_NORMAL
            // The cover reads the mode when laid out, so it is asked to lay out again after each
            // change.
            coverView.requestLayout()
        }
        return changed
    }

    /** Landscape while playing in the normal window goes full screen; portrait leaves it. */
    private fun onOrientationChanged(orientation: Int) {
        when (orientation) {
            // At 90 while normal and playing, setFullScreen(true) moves to mode 22; a return to 0
            // then leaves it at 21. Other angles are ignored.
            0, 180 -> if (mCurrentMode == MODE_FULL_SCREEN) setFullScreen(false)
            90, 270 -> if (mCurrentMode == MODE_NORMAL && isPlaying()) setFullScreen(true)
        }
    }

    override fun getPlayerWindowStatus(): Int = mCurrentMode

    /** Normal window mode (21). */
    override fun isError(): Boolean = mCurrentMode == MODE_NORMAL

    /** Full screen mode (22). */
    override fun isCompleted2(): Boolean = mCurrentMode == MODE_FULL_SCREEN

    /** Tiny window mode (23). */
    override fun isBuffering2(): Boolean = mCurrentMode == MODE_TINY_WINDOW

    override fun isPlaying2(): Boolean = mPlayerEngine?.isPlaying() == true

    override fun isPrepared2(): Boolean = mPlayerEngine?.isPrepared() == true

    /**
     * Without a sensor detector the player never reports itself as locked.
     */
    override fun isLocked(): Boolean = mOrientationDetector?.isLocked() == true

    // ---------------------------------------------------------------- source and cover

    override fun setUp(uri: Uri, map: Map<String, String>?, coverUri: Uri, desFile: Boolean) {
        setCover(coverUri)
        // The last flag is handed on as the autoPlay argument of the three-argument setUp.
        setUp(uri, map, desFile)
    }

    /**
     * Records the source; the engine is set up by the subclass. The cover shows again until the
     * new source's first frame.
     */
    override fun setUp(path: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        uir = path
        this.headers = headers
        coverView.visibility = View.VISIBLE
        // This is usually where the lazy engine is created and hooked up.
        attachEngine()
        // Runs after attachEngine, so the stored size is applied to both texture and cover before
        // playback.
        applyRememberedSize(path)
    }

    override fun setCover(uir: Uri?) {
        if (uir == null) {
            coverView.setImageDrawable(null)
        } else {
            // Glide loads into the cover view and ties the request to that view.
            Glide.with(coverView).load(uir).into(coverView)
        }
    }

    // ---------------------------------------------------------------- IPlayer

    override fun prepare() {
        startPlay()
    }

    override fun play() {
        mPlayerEngine?.play()
    }

    override fun pause() {
        mPlayerEngine?.pause()
    }

    override fun stop() {
        mPlayerEngine?.stop()
    }

    override fun release() {
        // Rotation stops being followed before the engine releases; the idle status then resets
        // the view.
        mOrientationDetector?.setEnabled(false)
        mPlayerEngine?.release()
    }

    override fun seekTo(pos: Int) {
        mPlayerEngine?.seekTo(pos)
    }

    override fun getDuration(): Long = mPlayerEngine?.getDuration() ?: 0L

    override fun getCurrentPosition(): Long = mPlayerEngine?.getCurrentPosition() ?: 0L

    override fun getBufferPercentage(): Int = mPlayerEngine?.getBufferPercentage() ?: 0

    override fun setVolume(volume: Float) {
        mPlayerEngine?.setVolume(volume)
    }

    override fun getVolume(): Float = mPlayerEngine?.getVolume() ?: 0f

    override fun getMaxVolume(): Float = mPlayerEngine?.getMaxVolume() ?: 1f

    override fun setVolumeEnabled(enabled: Boolean) {
        mPlayerEngine?.setVolumeEnabled(enabled)
    }

    /**
     * With no engine, each call returns a fresh default config, and changes made to it are not
     * kept.
     */
    override fun getPlayerConfig(): PlayerConfig = mPlayerEngine?.getPlayerConfig() ?: PlayerConfig()

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        mPlayerEngine?.setPlayerConfig(playerConfig)
    }

    override fun registerListener(listener: PlayerStatusListener, add: Boolean) {
        mPlayerEngine?.registerListener(listener, add)
    }

    override fun getCurrentUrl(): Uri? = mPlayerEngine?.getCurrentUrl() ?: uir

    /**
     * Falls back to STATUS_IDLE when there is no engine.
     */
    override fun getCurrentPlayStatus(): Int = mPlayerEngine?.getCurrentPlayStatus() ?: STATUS_IDLE

    override fun isPlaying(): Boolean = mPlayerEngine?.isPlaying() == true

    /**
     * No engine counts as idle, unlike the other state checks, which report false.
     */
    override fun isIdle(): Boolean = mPlayerEngine?.isIdle() ?: true

    override fun isInitializing(): Boolean = mPlayerEngine?.isInitializing() == true

    override fun isStarting(): Boolean = mPlayerEngine?.isStarting() == true

    override fun isPreparing(): Boolean = mPlayerEngine?.isPreparing() == true

    override fun isPrepared(): Boolean = mPlayerEngine?.isPrepared() == true

    override fun isPaused(): Boolean = mPlayerEngine?.isPaused() == true

    override fun isBuffering(): Boolean = mPlayerEngine?.isBuffering() == true

    override fun isSeeking(): Boolean = mPlayerEngine?.isSeeking() == true

    override fun isCompleted(): Boolean = mPlayerEngine?.isCompleted() == true

    override fun isStopped(): Boolean = mPlayerEngine?.isStopped() == true

    // ---------------------------------------------------------------- view lookup

    /** Child view by id, null when there is none; subclasses may cache the lookups. */
    open fun findCachedView(key: Int): View? = findViewById(key)

    /** Drops cached child views; the base keeps none. */
    open fun clearViewCache() {
    }

    override fun onDetachedFromWindow() {
        // The sensor is no longer followed once the view leaves its window.
        mOrientationDetector?.setEnabled(false)
        super.onDetachedFromWindow()
    }

    companion object {
        const val MODE_NORMAL = 21
        const val MODE_FULL_SCREEN = 22
        const val MODE_TINY_WINDOW = 23

        /**
         * Compared with the status numbers passed to onStatusUpdated.
         */
        private const val STATUS_IDLE = -1
        private const val STATUS_PREPARED = 3
    }
}
