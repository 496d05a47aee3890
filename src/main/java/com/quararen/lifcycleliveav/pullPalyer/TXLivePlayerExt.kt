/*
 * Wraps a TXLivePlayer in a FrameLayout and serves ILivePlayer by forwarding calls to it, fanning
 * the player's events and network status, plus the wrapper's own pause and resume notices, out to
 * its IPullPlayController list. Both constructors run initPlayer, which creates the player and its
 * listener. Each startPlay swaps in a fresh TXCloudVideoView child, and stop tears it down.
 * playAutoAdjust and the retry fields apply only when setTXLivePlayConfig runs.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import com.quararen.lifcycleliveav.em.PlayAutoAdjust
import com.quararen.lifcycleliveav.em.renderRotation
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 *
 * <pre>
 *
 * [TXLivePlayer] 拓展类,
 *
 * 1.调用 [TXLivePlayer] 的方法， 尽量不要用 mTxLivePlayer 对象，而使[TXLivePlayerExt] 的方法，这样，
 * [IPullPlayController] 可以第一时间监听到播放状态
 *
 * </pre>
 */

open class TXLivePlayerExt : FrameLayout, ILivePlayer {
    /**
     * 当前播放模式
     */
    var playAutoAdjust: PlayAutoAdjust = PlayAutoAdjust.QuicknessMODEL

    /**
     * 直播地址到了 直播服务器，最大重试次数
     */
    var connectRetryCount: Int = 5

    /**
     * 首次直播地址到了 直播服务器，重试间隔， 单位秒
     */
    var connectRetryInterval: Int = 3


    /**
     * 控制类 比如：清晰度切换，快照，截图，录制等 都放控制类 中
     */
    private var controllers: ArrayList<IPullPlayController> = ArrayList()

    lateinit var mTxLivePlayer: TXLivePlayer
    private val logTag = "TXPlayer"
    private var videoView: TXCloudVideoView? = null

    override fun clearControllers() {
        controllers.clear()
    }

    /**
     * Clearing the controllers first means no controller hears anything the player reports during
     * or after the stop.
     */
    override fun destroy() {
        controllers.clear()
        stop(true)
    }

    override fun enableAudioVolumeEvaluation(intervalMs: Int) {
        mTxLivePlayer.enableAudioVolumeEvaluation(intervalMs)
    }

    override fun enableHardwareDecode(enable: Boolean) {
        mTxLivePlayer.enableHardwareDecode(enable)
    }

    override fun isPlaying(): Boolean {
        return mTxLivePlayer.isPlaying
    }

    /**
     * Controllers get onPlayEvent with pauseStatus() and a null bundle after the player pauses;
     * resume mirrors this with resumeStatus().
     */
    override fun pause() {
        mTxLivePlayer.pause()
        controllers.forEach {
            it.onPlayEvent(pauseStatus(), null)
        }
    }

    override fun resume() {
        mTxLivePlayer.resume()
        controllers.forEach {
            it.onPlayEvent(resumeStatus(), null)
        }
    }

    override fun setAudioRoute(audioRoute: Int) {
        mTxLivePlayer.setAudioRoute(audioRoute)
    }

    /**
     * Enables volume evaluation every 300 ms before registering, so the listener gets reports
     * without a separate enable call.
     */
    override fun setAudioVolumeEvaluationListener(listener: TXLivePlayer.ITXAudioVolumeEvaluationListener) {
        enableAudioVolumeEvaluation(300)
        mTxLivePlayer.setAudioVolumeEvaluationListener(listener)
    }

    override fun setMute(mute: Boolean) {
        mTxLivePlayer.setMute(mute)
    }

    override fun setRenderMode(mode: Int) {
        mTxLivePlayer.setRenderMode(mode)
    }

    override fun setSurface(surface: Surface) {
        mTxLivePlayer.setSurface(surface)
    }

    /**
     * Builds a new config on every call from playAutoAdjust: QuicknessMODEL pins the cache at 1 s
     * with auto-adjust on, FluencyMODEL pins it at 5 s with auto-adjust off, AutoMDOEL lets it
     * move between 1 and 5 s, and any other value keeps the defaults. Retries (5 tries, 3 s apart
     * by default), messages and enableAEC apply in every case.
     */
    override fun setTXLivePlayConfig(enableAEC: Boolean) {
        val mPlayConfig = TXLivePlayConfig()
        when (playAutoAdjust) {
            PlayAutoAdjust.QuicknessMODEL -> {
                //极速模式
                mPlayConfig.setAutoAdjustCacheTime(true)
                mPlayConfig.setMinAutoAdjustCacheTime(1f)
                mPlayConfig.setMaxAutoAdjustCacheTime(1f)
            }
            PlayAutoAdjust.FluencyMODEL -> {
                // 流畅模式
                mPlayConfig.setAutoAdjustCacheTime(false)
                mPlayConfig.setMinAutoAdjustCacheTime(5f)// 网络抖动 至少 5 秒缓存
                mPlayConfig.setMaxAutoAdjustCacheTime(5f)
            }

            PlayAutoAdjust.AutoMDOEL -> {
                // 自动调整
                mPlayConfig.setAutoAdjustCacheTime(true)
                mPlayConfig.setMinAutoAdjustCacheTime(1f)
                mPlayConfig.setMaxAutoAdjustCacheTime(5f)
            }
            else -> {
            }
        }
        Log.e(logTag,"当前播放模式："+playAutoAdjust)
        // 设置连接
        mPlayConfig.setConnectRetryCount(connectRetryCount)
        mPlayConfig.setConnectRetryInterval(connectRetryInterval)
        mPlayConfig.setEnableMessage(true)
        mPlayConfig.enableAEC(enableAEC)
        mTxLivePlayer.setConfig(mPlayConfig)
    }

    override fun startPlayDefault(url: String?): Int {
        // Uses accelerated RTMP; a null url returns -1 without touching playback.
        return startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC)
    }

    /**
     * 添加 播放控制器，比如：静音，截图，录屏
     */
    override fun addController(ctroller: IPullPlayController) {
        // Duplicates are kept, so adding a controller twice delivers each event to it twice;
        // onPlayerBound then hands it this player.
        controllers.add(ctroller)
        ctroller.onPlayerBound(this)
    }

    constructor(context: Context) : super(context) {
        initPlayer()
    }

    constructor(context: Context, mAttributeSet: AttributeSet?) : super(context, mAttributeSet) {
        initPlayer()
    }


    /**
     * The listener reads controllers when each event arrives, so controllers added after this
     * call, or before a repeat call, still receive events.
     */
    fun initPlayer() {
        // Called again on a reused view: the player it replaces is stopped so it reports nothing more.
        if (::mTxLivePlayer.isInitialized) mTxLivePlayer.stopPlay(true)
        mTxLivePlayer = TXLivePlayer(context)
        mTxLivePlayer.setRenderRotation(renderRotation())
        mTxLivePlayer.setPlayListener(object : ITXLivePlayListener{
            override fun onNetStatus(bundle: Bundle) {
                controllers.forEach {
                    it.onNetStatus(bundle)
                }
            }

            override fun onPlayEvent(event: Int, bundle: Bundle?) {
                controllers.forEach {
                    it.onPlayEvent(event, bundle)
                }
            }
        })
    }

    override fun startPlayAuto(uri: String): Int {

        return if (uri.substringBefore('?').endsWith(".flv")) {

            startPlay(uri, TXLivePlayer.PLAY_TYPE_LIVE_FLV)

        } else if (uri.startsWith("rtmp://")) {
            startPlay(uri, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)

        } else {
            startPlay(uri, TXLivePlayer.PLAY_TYPE_VOD_FLV)
        }

    }

    /**
     * A null url returns -1 and leaves playback alone. Otherwise the old view is destroyed, a new
     * full-size one is added, the old stream is stopped, the new view is bound, and
     * TXLivePlayer.startPlay's code is returned.
     */
    override fun startPlay(url: String?, playType: Int): Int {
        url?.let {
            videoView?.stop(true)
            videoView?.onDestroy()
            videoView?.clearLastFrame(true)
            removeAllViews()
            videoView = TXCloudVideoView(context)
            addView(videoView, layoutParams)
            mTxLivePlayer.stopPlay(true) // true 代表清除最后一帧画面
            mTxLivePlayer.setPlayerView(videoView)
            return mTxLivePlayer.startPlay(url, playType)
        }

        return -1
    }

    private val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)

    /**
     *
     * @param [isNeedClearLastImg] 是否清除最后一帧画面
     * @return void
     */
    override fun stop(isNeedClearLastImg: Boolean) {
        // Unbinds the view before stopping recording and the stream, then destroys and removes the
        // view, so playing again needs startPlay to build a new one.
        mTxLivePlayer.setPlayerView(null)
        mTxLivePlayer.stopRecord()
        mTxLivePlayer.stopPlay(isNeedClearLastImg)
        videoView?.stop(true)
        videoView?.onDestroy() //清除TXCloudVideoView内部各个成员
        videoView?.clearLastFrame(true)
        removeAllViews()
    }

    override fun snapshot(listener: TXLivePlayer.ITXSnapshotListener) {
        mTxLivePlayer.snapshot(listener)
    }


}
