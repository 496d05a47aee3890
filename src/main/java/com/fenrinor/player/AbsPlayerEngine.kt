/*
 * Provides a base player that tracks an integer play status, audio focus, muting and saved
 * playback positions, leaving the media work itself to subclasses. setUp may rewrite an http URL
 * to a local caching proxy URL, remembers the original URI, passes the result to the subclass's
 * setDataSource and then reapplies the stored volume. Every state query reads playStatus, which
 * subclasses must keep current, and status events reach registered listeners through dispatcher.
 * release saves progress, resets to idle, drops focus, notifies listeners and then clears them, so
 * listeners must be registered again afterwards.
 */
package com.fenrinor.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.Surface
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.utils.LogUtil
import com.fenrinor.player.utils.PalyerUtil

abstract class AbsPlayerEngine(protected val context: Context) : IPlayer {
    
    /**
     * Listeners are called in registration order; add does not check for duplicates, so a listener
     * added twice is called twice, and remove drops only one occurrence.
     */
    protected var statusListeners: ArrayList<PlayerStatusListener> = ArrayList()
    /**
     * Codes used here: -1 idle, 0 initializing, 1 starting, 2 preparing, 3 prepared, 6 buffering,
     * 7 seeking, 8 paused, 9 stopped, 10 completed.
     */
    protected  var playStatus = -1
    private var pausedByFocus = false
    protected var config = PlayerConfig()
    private var savedVolume = 0.0f
    private var volumeMuted = false
    /**
     * The URI exactly as given to setUp, before any proxy rewrite, so saved positions are keyed by
     * the source path rather than the proxy one.
     */
    private var currentUrl: Uri? = null
    var tag = ""

    /**
     * Only pauses caused by this listener are resumed, and only while the status is 6 or 8; any
     * other focus value is ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // 焦点被其它应用暂时占用，暂停播放
            -2 -> if (isPlaying()) {
                pause()
                pausedByFocus = true
            }
            // 重新获得焦点，恢复因失去焦点而暂停的播放
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (pausedByFocus && isBuffering()) {
                    play()
                }
                pausedByFocus = false
            }
        }
    }

    override fun getMaxVolume(): Float {
        return 1.0f
    }

    private val audioManager: AudioManager by lazy {context.getSystemService(Context.AUDIO_SERVICE) as AudioManager}

    protected fun requestFocus() {
        // Cleared so a pause left over from an earlier focus loss cannot trigger an automatic
        // resume on the next gain.
        pausedByFocus = false
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    override fun isIdle(): Boolean {
        return playStatus == -1
    }

    override fun isPrepared(): Boolean {
        return playStatus == 3
    }

    override fun isStopped(): Boolean {
        return playStatus == 9
    }

    override fun isBuffering(): Boolean {
        // Also true while paused, so focus gain and saveProgress treat a paused player as
        // buffering.
        return playStatus == 6 || isPaused()
    }

    override fun isPaused(): Boolean {
        return playStatus == 8
    }

    override fun isSeeking(): Boolean {
        return playStatus == 7
    }

    override fun isCompleted(): Boolean {
        return playStatus == 10
    }



    override fun isPreparing(): Boolean {
        return playStatus == AbsPlayerEngine.STATUS_PREPARING
    }

    override fun isInitializing(): Boolean {
        return playStatus == 0
    }

    override fun isStarting(): Boolean {
        return playStatus == AbsPlayerEngine.STATUS_STARTING
    }
    override fun getCurrentPlayStatus(): Int {
        return playStatus
    }

    override fun getPlayerConfig(): PlayerConfig {
        return config
    }

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        // proxyCache is read only in setUp, so changing it affects the next data source, not the
        // current one.
        config = playerConfig
        applyConfig()
    }

    private var currentVolume = 0.5f

    override fun getVolume(): Float {
        return currentVolume
    }

    override fun registerListener(listener: PlayerStatusListener, add: Boolean) {
        if (add) {
            statusListeners.add(listener)
        } else {
            statusListeners.remove(listener)
        }
    }

    fun clearStatusListeners() {
        statusListeners.clear()
    }

    /**
     * Listeners must not register or unregister from inside these callbacks, because the list is
     * iterated directly.
     */
    val dispatcher: PlayerStatusListener = object : PlayerStatusListener {

        override fun onStatusChanged(status: Int) {
            for (listener in statusListeners) {
                listener.onStatusChanged(status)
            }
        }

        override fun onStatusUpdated(status: Int) {
            for (listener in statusListeners) {
                listener.onStatusUpdated(status)
            }
        }

    }

    abstract fun setOnVideoSizeChangedListener(listener: AbsPlayerEngine.OnVideoSizeChangedListener)
    abstract fun applyConfig()
    abstract fun setSurface(surface: Surface)
    abstract fun setDataSource(
        path: Uri,
        headers: Map<String, String>?,
        autoPlay: Boolean
    )

    final override fun setUp(
        path: Uri,
        headers: Map<String, String>?,
        autoPlay: Boolean
    ) {
        val url = path.toString()
        val proxyUri = if (url.startsWith("http") && config.proxyCache) {
            val proxyServer = HttpProxyCacheManager.getInstance().getProxyServer(
                context.applicationContext
            )
            val proxyUrl = proxyServer.getProxyUrl(url)
            LogUtil.log(tag + "setUp  proxyUrl  $proxyUrl")
            Uri.parse(proxyUrl)
        } else {
            path
        }
        currentUrl = path
        setDataSource(proxyUri, headers, autoPlay)
        // Reapplies the remembered volume, 0.5 by default, to the newly set source.
        setVolume(currentVolume)
    }

    override fun setVolume(volume: Float) {
        currentVolume = volume
    }

    final override fun getCurrentUrl(): Uri? {
        return currentUrl
    }

    override fun setVolumeEnabled(enabled: Boolean) {
        if (enabled) {
            if (volumeMuted) {
                volumeMuted = false
                setVolume(savedVolume)
            }
        } else {
            // Disabling twice stores 0.0 on the second call, so enabling afterwards restores 0.0;
            // enabling while not muted does nothing.
            savedVolume = currentVolume
            volumeMuted = true
            setVolume(0.0f)
        }
    }

    override fun release() {
        // Must run before playStatus is reset, since saveProgress decides what to store from the
        // current status.
        saveProgress()
        playStatus = -1
        audioManager.abandonAudioFocus(audioFocusListener)
        dispatcher.onStatusUpdated(playStatus)
        Runtime.getRuntime().gc()
        // Cleared only after the dispatch so listeners still receive the idle status.
        statusListeners.clear()
    }

    protected fun getSavedPosition(): Int {
        return PalyerUtil.getPlayPosition(context, currentUrl?.path)
    }

    protected fun saveProgress() {
        // Active states store the current position truncated to Int and stopped stores 0; other
        // statuses store nothing unless isPlaying returns true.
        if (isPlaying() || isSeeking() || isPaused() || isBuffering()) {
            PalyerUtil.savePlayPosition(
                context,
                currentUrl?.path,
                getCurrentPosition().toInt()
            )
        } else if (isStopped()) {
            PalyerUtil.savePlayPosition(context, currentUrl?.path, 0)
        }
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(
            player: AbsPlayerEngine,
            scaleX: Int,
            scaleY: Int
        )

        fun onAspectChanged(cx: Float)
    }

    companion object {
        const val STATUS_STARTING = 1

        const val STATUS_PREPARING = 2
    }
}
