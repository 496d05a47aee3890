/*
 * Acts as a factory: each invocation yields a new MutableLiveData for
 * CommonParseModel<OpenRedEnvelopeModel>, holding no value until one is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.common.CommonParseModel

internal object OpenRedEnvelopeModelLiveData: () -> MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>> {
        return MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>()
    }

}
