/*
 * Each invocation creates a new, empty MutableLiveData that carries EndLiveModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.EndLiveModel

internal object EndLiveLiveData : () -> MutableLiveData<EndLiveModel> {
    override fun invoke(): MutableLiveData<EndLiveModel> = MutableLiveData()
}
