/*
 * Wraps one MediaPlayer in AbsPlayerEngine's status model. The public calls and the player's
 * callbacks both route every state move through updateStatus. Each call checks playStatus first,
 * so it drives the MediaPlayer only in states where that action applies. Two fields carry intent
 * across asynchronous steps. startOnPrepared lets a prepare requested before readiness end in
 * playback. statusBeforeSeek lets a seek return to playing or paused when it completes.
 */
package com.fenrinor.player.engine

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface

import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.utils.LogUtil

/**
 * Engine playing through the system MediaPlayer.
 *
 * Status codes, as read by the is*() checks of AbsPlayerEngine: -1 idle, 0 source set,
 * 1 started but no video frame shown yet, 2 preparing, 3 prepared, 4 playing, 5 error,
 * 6 buffering, 7 seeking, 8 paused, 9 stopped, 10 completed. Every status set is sent to the
 * listeners' onStatusUpdated; onStatusChanged only hears it when the code differs from the last one.
 *
 * prepare() plays as soon as the source is ready, and setUp with autoPlay prepares at once. The
 * MediaPlayer is created on the first setUp after construction or release(), so it must be used
 * from a thread with a Looper (normally the main thread), where its callbacks arrive.
 */
class NativeEngine(context: Context) : AbsPlayerEngine(context) {

    /**
     * Null until the first setDataSource and again after release. The control calls return early
     * while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var sizeListener: OnVideoSizeChangedListener? = null
    private var bufferPercentage = 0

    /** Set by prepare() so the player starts once prepared; pause() and stop() clear it. */
    private var startOnPrepared = false

    /** Status to return to when a seek completes. */
    private var statusBeforeSeek = STATUS_PAUSED

    private fun createPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            setOnPreparedListener { onPrepared() }
            setOnCompletionListener {
                // A looping player never completes; a stopped or failed one keeps its status.
                if (playStatus != STATUS_ERROR && playStatus != STATUS_STOPPED) {
                    updateStatus(STATUS_COMPLETED)
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // the completion callback. A pending auto start is also dropped.
            setOnErrorListener { _, what, extra ->
                LogUtil.log("$tag NativeEngine error what=$what extra=$extra")
                startOnPrepared = false
                updateStatus(STATUS_ERROR)
                true
            }
            setOnInfoListener { _, what, _ ->
                onInfo(what)
                false
            }
            setOnBufferingUpdateListener { _, percent -> bufferPercentage = percent }
            // A seek that finishes after a stop or an error leaves that status alone. A pause
            // during the seek only retargets statusBeforeSeek, so the seek still completes here.
            setOnSeekCompleteListener {
                if (playStatus == STATUS_SEEKING) {
                    updateStatus(statusBeforeSeek)
                }
            }
            setOnVideoSizeChangedListener { _, width, height ->
                sizeListener?.onVideoSizeChanged(this@NativeEngine, width, height)
                // Skipped for a zero height to avoid dividing by zero; 1280x720 reports an aspect
                // of about 1.78.
                if (height > 0) {
                    sizeListener?.onAspectChanged(width.toFloat() / height)
                }
            }
        }
    }

    private fun onPrepared() {
        updateStatus(STATUS_PREPARED)
        // A pause or stop during preparation clears the flag, so the source then stays prepared
        // without starting.
        if (startOnPrepared) {
            play()
        }
    }

    private fun onInfo(what: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ->
                if (playStatus == STATUS_STARTING) updateStatus(STATUS_PLAYING)
            // Buffering only counts from playing or starting. A buffering event while paused or
            // seeking leaves the status as it is.
            MediaPlayer.MEDIA_INFO_BUFFERING_START ->
                if (playStatus == STATUS_PLAYING || playStatus == STATUS_STARTING) {
                    updateStatus(STATUS_BUFFERING)
                }
            MediaPlayer.MEDIA_INFO_BUFFERING_END ->
                if (playStatus == STATUS_BUFFERING) updateStatus(STATUS_PLAYING)
        }
    }

    private fun updateStatus(status: Int) {
        // The comparison is against the old status: setting PLAYING while already PLAYING only
        // reaches onStatusUpdated.
        val changed = status != playStatus
        playStatus = status
        dispatcher.onStatusUpdated(status)
        if (changed) {
            dispatcher.onStatusChanged(status)
        }
    }

    /** Whether the player holds a prepared source, so duration and position can be read. */
    private fun hasMedia(): Boolean {
        // In idle, initialized, preparing, error and stopped, the getters report 0 instead of
        // querying the player.
        return when (playStatus) {
            STATUS_PREPARED, STATUS_STARTING, STATUS_PLAYING, STATUS_BUFFERING, STATUS_SEEKING,
            STATUS_PAUSED, STATUS_COMPLETED -> mediaPlayer != null
            else -> false
        }
    }

    override fun setDataSource(path: Uri, headers: Map<String, String>?, autoPlay: Boolean) {
        val player = mediaPlayer ?: createPlayer().also { mediaPlayer = it }
        startOnPrepared = false
        bufferPercentage = 0
        // reset returns the player to idle from any state, including error, so a new source can be
        // set.
        player.reset()
        try {
            // Any failure, such as an unreadable path, ends in the error status without reaching
            // initialized.
            player.setDataSource(context, path, headers)
        } catch (e: Exception) {
            LogUtil.log("$tag NativeEngine cannot open $path: ${e.message}")
            updateStatus(STATUS_ERROR)
            return
        }
        surface?.let { player.setSurface(it) }
        applyConfig()
        updateStatus(STATUS_INITIALIZED)
        if (autoPlay) {
            prepare()
        }
    }

    /**
     * The flag is set before the switch. Calling prepare() during preparing therefore makes the
     * pending preparation end in playback. In idle or error, only the flag changes.
     */
    override fun prepare() {
        val player = mediaPlayer ?: return
        startOnPrepared = true
        when (playStatus) {
            // A stopped MediaPlayer has to be prepared again before it can start.
            STATUS_INITIALIZED, STATUS_STOPPED -> {
                updateStatus(STATUS_PREPARING)
                try {
                    player.prepareAsync()
                } catch (e: IllegalStateException) {
                    updateStatus(STATUS_ERROR)
                }
            }
            STATUS_PREPARED, STATUS_PAUSED, STATUS_COMPLETED -> play()
        }
    }

    override fun play() {
        val player = mediaPlayer ?: return
        when (playStatus) {
            STATUS_PREPARED, STATUS_PAUSED, STATUS_COMPLETED -> {
                // Audio-only sources have zero video width and no first frame to wait for, so they
                // go straight to playing.
                val firstStart = playStatus == STATUS_PREPARED
                startOnPrepared = false
                requestFocus()
                player.start()
                // The first start of a video waits for its first frame before counting as playing.
                updateStatus(if (firstStart && player.videoWidth > 0) STATUS_STARTING else STATUS_PLAYING)
            }
            // A seek made while not playing (such as resuming from a saved position right after
            // preparing) ends in playback instead.
            STATUS_SEEKING -> if (statusBeforeSeek == STATUS_PREPARED || statusBeforeSeek == STATUS_PAUSED ||
                statusBeforeSeek == STATUS_COMPLETED
            ) {
                startOnPrepared = false
                requestFocus()
                player.start()
                statusBeforeSeek = STATUS_PLAYING
            }
            // play() while preparing does nothing; it is prepare() that asks a pending preparation
            // to start.
            STATUS_INITIALIZED, STATUS_STOPPED -> prepare()
        }
    }

    override fun pause() {
        val player = mediaPlayer ?: return
        // Cleared in every status, so pausing during preparation leaves the source prepared but
        // not started.
        startOnPrepared = false
        when (playStatus) {
            STATUS_STARTING, STATUS_PLAYING, STATUS_BUFFERING -> {
                player.pause()
                updateStatus(STATUS_PAUSED)
                saveProgress()
            }
            // Pausing mid-seek from a playing state pauses the player and retargets the seek so
            // that it completes as paused.
            STATUS_SEEKING -> if (statusBeforeSeek != STATUS_PAUSED && statusBeforeSeek != STATUS_PREPARED
                && statusBeforeSeek != STATUS_COMPLETED) {
                player.pause()
                statusBeforeSeek = STATUS_PAUSED
            }
        }
    }

    override fun stop() {
        val player = mediaPlayer ?: return
        startOnPrepared = false
        when (playStatus) {
            // Nothing to stop in these statuses. Preparing, prepared and the playing states fall
            // through.
            STATUS_IDLE, STATUS_INITIALIZED, STATUS_ERROR, STATUS_STOPPED -> return
        }
        try {
            // A failing stop is only logged, and the status still becomes stopped.
            player.stop()
        } catch (e: IllegalStateException) {
            LogUtil.log("$tag NativeEngine stop: ${e.message}")
        }
        updateStatus(STATUS_STOPPED)
        // Saves 0 for this source, so the next play starts from the beginning.
        saveProgress()
    }

    override fun seekTo(pos: Int) {
        val player = mediaPlayer ?: return
        if (!hasMedia()) return
        // A seek issued during another seek keeps the original return status.
        if (playStatus != STATUS_SEEKING) {
            // A seek while paused goes to SEEKING and then back to PAUSED. From starting or
            // buffering, it returns as PLAYING.
            statusBeforeSeek = when (playStatus) {
                STATUS_STARTING, STATUS_BUFFERING -> STATUS_PLAYING
                else -> playStatus
            }
        }
        updateStatus(STATUS_SEEKING)
        player.seekTo(pos)
    }

    /**
     * Seeking counts as not playing, even when the player keeps running during the seek.
     */
    override fun isPlaying(): Boolean {
        return playStatus == STATUS_PLAYING || playStatus == STATUS_STARTING || playStatus == STATUS_BUFFERING
    }

    override fun getDuration(): Long {
        if (!hasMedia()) return 0L
        // MediaPlayer reports -1 when no duration is known, as for live streams, and that becomes
        // 0.
        return mediaPlayer?.duration?.coerceAtLeast(0)?.toLong() ?: 0L
    }

    override fun getCurrentPosition(): Long {
        if (!hasMedia()) return 0L
        return mediaPlayer?.currentPosition?.toLong() ?: 0L
    }

    override fun getBufferPercentage(): Int {
        return bufferPercentage
    }

    override fun setVolume(volume: Float) {
        super.setVolume(volume)
        if (playStatus != STATUS_ERROR) {
            mediaPlayer?.setVolume(volume, volume)
        }
    }

    override fun applyConfig() {
        if (playStatus != STATUS_ERROR) {
            mediaPlayer?.isLooping = config.looping
        }
    }

    override fun setSurface(surface: Surface) {
        this.surface = surface
        mediaPlayer?.setSurface(surface)
    }

    override fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    /**
     * Frees the MediaPlayer; the engine stays usable, and the next setUp creates a new one. The
     * surface is dropped too, so the view has to hand it over again.
     */
    override fun release() {
        // The flag is cleared first. super.release then runs while the player is still set.
        // Finally the player is released and dropped, so the next setDataSource creates a new one.
        startOnPrepared = false
        super.release()
        mediaPlayer?.release()
        mediaPlayer = null
        surface = null
    }

    private companion object {
        const val STATUS_IDLE = -1
        const val STATUS_INITIALIZED = 0
        const val STATUS_PREPARED = 3
        const val STATUS_PLAYING = 4
        const val STATUS_ERROR = 5
        const val STATUS_BUFFERING = 6
        const val STATUS_SEEKING = 7
        const val STATUS_PAUSED = 8
        const val STATUS_STOPPED = 9
        const val STATUS_COMPLETED = 10
    }
}
