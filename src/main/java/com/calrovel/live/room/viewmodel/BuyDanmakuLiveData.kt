/*
 * Each invocation creates a new, empty MutableLiveData carrying LiveRoomViewModel.BuyDanmaku
 * values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object BuyDanmakuLiveData : () -> MutableLiveData<LiveRoomViewModel.BuyDanmaku> {
    override fun invoke(): MutableLiveData<LiveRoomViewModel.BuyDanmaku> =
        MutableLiveData()
}
