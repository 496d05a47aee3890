/*
 * Acts as a factory: each invocation yields a new MutableLiveData for
 * CommonParseModel<PollenTaskModel>, holding no value until one is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.common.CommonParseModel

internal object PollenTaskLiveData: () -> MutableLiveData<CommonParseModel<PollenTaskModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<PollenTaskModel>> {
        return MutableLiveData<CommonParseModel<PollenTaskModel>>()
    }

}
