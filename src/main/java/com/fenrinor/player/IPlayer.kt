/*
 * Defines the playback contract that AbsPlayerEngine partly implements: lifecycle calls, position
 * and volume control, config access, listener registration and one boolean query per status code.
 * setUp defaults to no headers and no auto-play, so callers may pass only the URI.
 */
package com.fenrinor.player

import android.net.Uri

interface IPlayer {
    fun play()

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    fun setVolume(volume: Float)

    fun seekTo(pos: Int)

    fun isPlaying(): Boolean

    fun pause()

    fun stop()

    fun getPlayerConfig(): PlayerConfig

    fun getBufferPercentage(): Int

    fun setUp(
        path: Uri,
        headers: Map<String, String>? = null,
        autoPlay: Boolean = false
    )

    fun registerListener(listener: PlayerStatusListener, add: Boolean)

    fun setVolumeEnabled(enabled: Boolean)

    fun isStopped(): Boolean

    fun release()

    fun isPrepared(): Boolean

    fun prepare()

    fun isIdle(): Boolean

    fun isStarting(): Boolean

    fun isPaused(): Boolean

    fun isInitializing(): Boolean

    fun isPreparing(): Boolean

    fun isCompleted(): Boolean

    fun isBuffering(): Boolean

    fun isSeeking(): Boolean

    fun setPlayerConfig(playerConfig: PlayerConfig)

    fun getVolume(): Float

    fun getMaxVolume(): Float

    fun getCurrentUrl(): Uri?

    fun getCurrentPlayStatus(): Int
}
