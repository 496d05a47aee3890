/*
 * Holds one playback engine shared by every list player, together with the player currently using
 * it and a callback that detaches that player. configure must run before the engine is first read,
 * because creating the engine uses the stored context. attachPlayer hands the engine from one
 * player to the next. release stops the engine and forgets its owner but keeps the engine
 * instance.
 */
package com.fenrinor.player.video.list

import android.content.Context
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.video.IVideoPlayer

/**
 * 列表播放器的引擎管理
 */
object ListEngineManager {
    private var appContext: Context? = null
    private var engineInstance: AbsPlayerEngine? = null

    var currentPlayer: IVideoPlayer? = null
        private set

    var scrollOutCall: (() -> Unit)? = null
        private set

    private var engineType: EngineType = EngineType.MEDIA_PLAYER

    val playerConfig: PlayerConfig = PlayerConfig()

    // 列表中所有播放器共用一个引擎，首次使用时创建
    val engine: AbsPlayerEngine
        get() {
            if (engineInstance == null) {
                engineInstance = createEngine()
            }
            return engineInstance!!
        }

    private fun createEngine(): AbsPlayerEngine {
        // appContext!! throws if configure has not been called.
        return HappyEngineFactor.createEngine(appContext!!.applicationContext, engineType)
            .apply {
                setPlayerConfig(ListEngineManager.playerConfig)
            }
    }

    fun configure(context: Context, engineType: EngineType, decode: Boolean, loop: Boolean, cache: Boolean) {
        appContext = context
        this.engineType = engineType
        // Changes the shared config that a new engine starts with and that non-owning players
        // report.
        playerConfig.withHardwareDecode(decode)
            .withLooping(loop)
            .withProxyCache(cache)
    }

    fun attachPlayer(videoPlayer: IVideoPlayer, scrollOutCall: () -> Unit) {
        engine.stop()
        // Sends status -1 to the listeners still registered, which belong to the outgoing player,
        // before they are removed.
        engine.dispatcher.onStatusUpdated(-1)

        // The old callback must run before currentPlayer is replaced, because the outgoing player
        // relies on still being current to unregister itself.
        this.scrollOutCall?.invoke()
        this.scrollOutCall = scrollOutCall
        currentPlayer = videoPlayer
    }

    fun release() {
        // Reading engine here creates an engine if none exists yet.
        engine.stop()
        currentPlayer = null
        scrollOutCall = null
        engine.clearStatusListeners()
    }
}
