/*
 * Invoking the object returns a new, empty MutableLiveData<MyCoinNum> on every call.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.MyCoinNum

internal object MyCoinNumLiveData: () -> MutableLiveData<MyCoinNum>{
    override fun invoke(): MutableLiveData<MyCoinNum> {
        return MutableLiveData<MyCoinNum>()
    }

}
