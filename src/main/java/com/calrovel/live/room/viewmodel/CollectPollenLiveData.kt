/*
 * Implements the function type returning MutableLiveData, so each invocation yields a new, empty
 * holder for CommonParseModel-wrapped CollectPollenModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.common.CommonParseModel

internal object CollectPollenLiveData : () -> MutableLiveData<CommonParseModel<CollectPollenModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<CollectPollenModel>> =
        MutableLiveData()
}
