/*
 * Each invocation creates a new, empty MutableLiveData carrying String values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal object CollectFailLiveData : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
