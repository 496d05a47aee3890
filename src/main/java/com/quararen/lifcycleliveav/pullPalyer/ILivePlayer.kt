/*
 * Lists the playback, audio, rendering and controller operations a pull-stream player offers,
 * typed against TXLivePlayer's listeners; the start methods return an Int result code.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.view.Surface
import com.tencent.rtmp.TXLivePlayer

interface ILivePlayer {
    fun clearControllers()

    fun destroy()

    fun enableAudioVolumeEvaluation(intervalMs: Int)

    fun enableHardwareDecode(enable: Boolean)

    fun pause()

    fun resume()


    fun isPlaying(): Boolean

    fun setAudioRoute(audioRoute: Int)

    fun setAudioVolumeEvaluationListener(listener: TXLivePlayer.ITXAudioVolumeEvaluationListener)

    fun setMute(mute: Boolean)

    fun setRenderMode(mode: Int)

    fun setSurface(surface: Surface)

    fun setTXLivePlayConfig(enableAEC: Boolean)

    /**
     * In TXLivePlayerExt, type is a TXLivePlayer PLAY_TYPE constant, and a null url returns -1.
     */
    fun startPlay(url: String?, type: Int): Int

    fun startPlayAuto(url: String): Int

    fun startPlayDefault(url: String?): Int

    fun addController(ctroller: IPullPlayController)

    fun snapshot(listener: TXLivePlayer.ITXSnapshotListener)

    fun stop(isNeedClearLastImg: Boolean)
}
