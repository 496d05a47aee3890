/*
 * Each invocation creates a new, empty MutableLiveData that carries GiftListModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.GiftListModel

internal object GetGiftListLiveData : () -> MutableLiveData<GiftListModel> {
    override fun invoke(): MutableLiveData<GiftListModel> =
        MutableLiveData()
}
