/*
 * Relays a push player's SDK callbacks to its controllers: the SDK calls this listener, which
 * copies the controller list and passes each event or status to every controller in list order.
 */
package com.quararen.lifcycleliveav.pushplayer

import android.os.Bundle
import com.tencent.rtmp.ITXLivePushListener

/**
 * 推流监听：把推流器的事件和网络状态转给 [pushPlayer] 的全部推流控制器。
 * 遍历的是控制器列表的副本，控制器在回调里停止推流（会清空列表）也不影响本次分发。
 */
class PushListener(private val pushPlayer: TXPushPlayerExt) : ITXLivePushListener {
    override fun onPushEvent(event: Int, bundle: Bundle?) {
        ArrayList(TXPushPlayerExt.getControllers(pushPlayer)).forEach {
            it.onPlayEvent(event, bundle)
        }
    }

    override fun onNetStatus(bundle: Bundle) {
        ArrayList(TXPushPlayerExt.getControllers(pushPlayer)).forEach {
            it.onNetStatus(bundle)
        }
    }
}
