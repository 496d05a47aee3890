/*
 * Implements the function type returning MutableLiveData, so each invocation yields a new, empty
 * holder for CommonParseModel-wrapped GetFreeGrabModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.common.CommonParseModel

internal object FreeGrabLiveData : () -> MutableLiveData<CommonParseModel<GetFreeGrabModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<GetFreeGrabModel>> =
        MutableLiveData()
}
