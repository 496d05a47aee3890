/*
 * Implements the function type returning MutableLiveData, so each invocation yields a new, empty
 * holder for CommonParseModel-wrapped GoddessHeadModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.common.CommonParseModel

internal object GoddessHeadLiveData : () -> MutableLiveData<CommonParseModel<GoddessHeadModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<GoddessHeadModel>> =
        MutableLiveData()
}
