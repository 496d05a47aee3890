/*
 * Implements the no-argument function type; each invocation builds a new, empty MutableLiveData
 * for CommonParseModel-wrapped AftrtHtmlModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.common.CommonParseModel

internal object AfterH5LiveData : () -> MutableLiveData<CommonParseModel<AftrtHtmlModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<AftrtHtmlModel>> = MutableLiveData()
}
