/*
 * Acts as a factory: each invocation yields a new MutableLiveData for
 * CommonParseModel<UsepropConfigModel>, holding no value until one is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonParseModel

internal object PriceLiveData: () -> MutableLiveData<CommonParseModel<UsepropConfigModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<UsepropConfigModel>> {
        return MutableLiveData<CommonParseModel<UsepropConfigModel>>()
    }

}
