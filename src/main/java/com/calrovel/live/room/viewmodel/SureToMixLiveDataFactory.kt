/*
 * Each invoke yields a new MutableLiveData of Int, and its observers receive nothing until a
 * caller sets a value.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

internal class SureToMixLiveDataFactory private constructor()
    : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }

    companion object {
        @JvmStatic
        internal val instance = SureToMixLiveDataFactory()
    }
}
