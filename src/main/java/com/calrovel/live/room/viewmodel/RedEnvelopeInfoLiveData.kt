/*
 * Acts as a factory: each invocation yields a new MutableLiveData for
 * CommonParseModel<RedEnvelopeInfoModel>, holding no value until one is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.common.CommonParseModel

internal object RedEnvelopeInfoLiveData: () -> MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>> {
        return MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>()
    }

}
