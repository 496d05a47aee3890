/*
 * Factory for start-live holders: each invoke returns a new MutableLiveData whose value is null
 * until a result is posted or set.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.StartLiveModel

internal class StartLiveLiveDataFactory private constructor() : () -> MutableLiveData<StartLiveModel> {
    override fun invoke(): MutableLiveData<StartLiveModel> {
        return MutableLiveData()
    }

    companion object {
        @JvmStatic
        internal val instance = StartLiveLiveDataFactory()
    }
}
