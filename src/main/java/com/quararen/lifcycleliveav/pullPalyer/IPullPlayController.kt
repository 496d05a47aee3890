/*
 * Defines what a pull player hands to each attached controller: a binding first, then play events
 * and network status, plus two event codes outside the SDK's range that mark pause and resume.
 */
package com.quararen.lifcycleliveav.pullPalyer

import android.os.Bundle

/**
 * 播放控制器：添加到 [TXLivePlayerExt] 时先收到 [onPlayerBound]，之后收到播放器的每个播放事件和网络状态，
 * 暂停、继续播放时分别收到 [pauseStatus]、[resumeStatus] 事件
 */
interface IPullPlayController {
    fun onPlayerBound(player: ILivePlayer)

    fun onPlayEvent(event: Int, bundle: Bundle?)

    fun onNetStatus(bundle: Bundle)
}

/**
 * 暂停播放事件，不是 SDK 的事件码（SDK 的播放事件为 2xxx、3xxx、-23xx）
 */
fun pauseStatus(): Int = 9001

/**
 * 继续播放事件，不是 SDK 的事件码
 */
fun resumeStatus(): Int = 9002
