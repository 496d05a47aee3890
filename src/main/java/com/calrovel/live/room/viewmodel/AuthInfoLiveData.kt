/*
 * Each invocation creates a new, empty MutableLiveData to carry AuthInfoModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.AuthInfoModel

internal object AuthInfoLiveData : () -> MutableLiveData<AuthInfoModel> {
    override fun invoke(): MutableLiveData<AuthInfoModel> = MutableLiveData()
}
