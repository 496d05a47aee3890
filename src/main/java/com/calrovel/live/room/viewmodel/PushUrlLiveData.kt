/*
 * Invoking the object returns a new, empty MutableLiveData<PushUrlModel> on every call.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.PushUrlModel

internal object PushUrlLiveData: () -> MutableLiveData<PushUrlModel>{
    override fun invoke(): MutableLiveData<PushUrlModel> {
        return MutableLiveData<PushUrlModel>()
    }

}
