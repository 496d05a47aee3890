/*
 * Declares the callbacks each controller attached to a push player receives: the binding first,
 * then push events and network status.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.os.Bundle

/**
 * 推流控制器：添加到 [TXPushPlayerExt] 时先收到 [onPlayerBound]，之后收到推流器的每个推流事件和网络状态
 */
interface IPushPlayerController {
    fun onPlayerBound(player: IPushPlayer)

    fun onPlayEvent(event: Int, bundle: Bundle?)

    fun onNetStatus(bundle: Bundle)
}
