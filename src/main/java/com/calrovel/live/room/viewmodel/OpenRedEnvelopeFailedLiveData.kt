/*
 * Each invocation returns a fresh, empty MutableLiveData<String>; no instance is reused.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object OpenRedEnvelopeFailedLiveData: () -> MutableLiveData<String>{
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }
}
