/*
 * Defines a player control UI that exposes a view, receives player status callbacks and can be
 * attached, detached and reset.
 */
package com.fenrinor.player.video.contronller

import android.view.View
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer

interface IController : PlayerStatusListener {
    val view: View
    fun attach(player: IVideoPlayer) {}
    fun detach()
    fun reset()
}
