/*
 * A video player for lists whose engine is the one shared through ListEngineManager and is visible
 * only while this instance is the manager's current player. Otherwise mPlayerEngine is null and
 * every engine call is skipped. startPlay claims the engine, moves listener, controller and
 * surface over to this player, applies its settings and prepares playback.
 */
package com.fenrinor.player.video.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.R
import com.fenrinor.player.video.AbsVideoPlayer

open class HappyListVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsVideoPlayer(context, attrs, defStyleAttr) {

    private var group: String = "default"

    override val mPlayerEngine: AbsPlayerEngine?
        get() = if (ListEngineManager.currentPlayer == this)
            ListEngineManager.engine
        else
            null
    /**
     * A player that does not own the engine reports the manager's shared config.
     */
    override fun getPlayerConfig(): PlayerConfig
        = mPlayerEngine?.getPlayerConfig() ?: ListEngineManager.playerConfig

    override fun release() {
        super.release()
        // Checked after super.release, so only the owning player stops the shared engine and
        // clears its listeners.
        if (mPlayerEngine != null) {
            ListEngineManager.release()
        }
    }

    override fun readAttributes(typedArray: TypedArray) {
        super.readAttributes(typedArray)
        group = typedArray.getString(R.styleable.happyVideo_group) ?: "default"
    }

    override fun startPlay() {
        mOrientationDetector?.setEnabled(true)

        if (uir == null) return
        // The callback runs when the next player attaches, before currentPlayer changes, so
        // mPlayerEngine still resolves for this instance and its listener and controller are
        // removed.
        ListEngineManager.attachPlayer(this) {
            // 取消上个播放器状态监听 和 控制UI
            mPlayerEngine?.registerListener(mediaPlayerListener, false)
            mController?.let { setController(it, false) }
        }
        // Throws if the surface is not yet available.
        mPlayerEngine?.setSurface(mSurface!!)
        mPlayerEngine?.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener)
        mPlayerEngine?.registerListener(mediaPlayerListener, true)
        mController?.let { setController(it, true) }

        // 更新设置
        val config = mPlayerEngine?.getPlayerConfig()
        config?.withHardwareDecode(isHardwareDecode())
            ?.withLooping(loop)
            ?.withProxyCache(cache)
        // Settings are applied before setUp, so prepare runs with this player's values.
        mPlayerEngine?.setPlayerConfig(config!!)
        mPlayerEngine?.setUp(uir!!, headers, false)
        mPlayerEngine?.prepare()
    }

    fun replay() {
        startPlay()
    }
}
