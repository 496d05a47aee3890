/*
 * Each invoke returns a new MutableLiveData of Int for send-gift errors; its value stays null
 * until something sets it.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal class SendGiftErrorLiveDataFactory private constructor()
    : () -> MutableLiveData<Int> {
    companion object {
        val instance = SendGiftErrorLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
