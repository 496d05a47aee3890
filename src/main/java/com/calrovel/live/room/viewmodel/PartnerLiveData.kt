/*
 * Each invocation creates a new, empty MutableLiveData for CommonParseModel<Any>, so separate
 * callers get separate instances.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel

internal object PartnerLiveData: () -> MutableLiveData<CommonParseModel<Any>> {
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> {
        return MutableLiveData<CommonParseModel<Any>>()
    }

}
