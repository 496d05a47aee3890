/*
 * Acts as a factory: invoking the object yields a new MutableLiveData for
 * CommonParseModel<RaiderModel>, empty until a value is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.common.CommonParseModel

internal object RaiderLiveData: () -> MutableLiveData<CommonParseModel<RaiderModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<RaiderModel>> {
        return MutableLiveData<CommonParseModel<RaiderModel>>()
    }

}
