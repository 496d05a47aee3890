/*
 * Each invocation returns a fresh, empty MutableLiveData<String>; no instance is reused between
 * calls.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object RequestLinkMicFailedLiveData: () -> MutableLiveData<String>{
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }

}
