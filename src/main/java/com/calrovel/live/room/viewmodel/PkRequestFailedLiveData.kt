/*
 * Each invocation returns a fresh, empty MutableLiveData<String>; no instance is cached.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PkRequestFailedLiveData: () -> MutableLiveData<String>{
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }

}
