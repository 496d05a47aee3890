/*
 * Defines how callers drive a video player on top of IPlayer: loading a source with its cover,
 * attaching a controller, switching full screen and querying state.
 */
package com.fenrinor.player.video

import android.net.Uri
import com.fenrinor.player.IPlayer
import com.fenrinor.player.video.contronller.IController

interface  IVideoPlayer :IPlayer  {

    /**
     * coverUri has no default, so a call that skips map must name coverUri.
     */
    fun setUp(uri: Uri, map: Map<String, String>?=null,coverUri:Uri,desFile:Boolean = false)

    fun setController(controller: IController)

    /**
     * 进入全屏
     */
    fun setFullScreen(fullScreen:Boolean):Boolean

    fun hideController()

    fun showController()

    fun isPlaying2():Boolean

    fun getPlayerWindowStatus():Int

    fun isPrepared2():Boolean

    fun isCompleted2():Boolean

    fun isError():Boolean

    fun isLocked():Boolean

    fun isBuffering2():Boolean

  fun  setCover(uir: Uri?)


}
