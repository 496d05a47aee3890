/*
 * Each invocation creates a new, empty MutableLiveData carrying LiveRoomViewModel.BuyGrabBean
 * values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object BuyGiftLiveData : () -> MutableLiveData<LiveRoomViewModel.BuyGrabBean> {
    override fun invoke(): MutableLiveData<LiveRoomViewModel.BuyGrabBean> =
        MutableLiveData()
}
