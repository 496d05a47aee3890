/*
 * Each invocation returns a fresh MutableLiveData<Int> that holds no value yet.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LinkMicSureToMixLiveData: () -> MutableLiveData<Int>{
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }

}
