/*
 * Each invoke returns a new MutableLiveData with no value set, typed to the ShareLiveModel nested
 * in LiveRoomViewModel.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal class ShareLiveDataFactory private constructor()
    : () -> MutableLiveData<LiveRoomViewModel.ShareLiveModel> {
    override fun invoke(): MutableLiveData<LiveRoomViewModel.ShareLiveModel> {
        return MutableLiveData()
    }

    companion object {
        internal val instance = ShareLiveDataFactory()
    }
}
