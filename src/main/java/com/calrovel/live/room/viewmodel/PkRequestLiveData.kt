/*
 * Acts as a factory: invoking the object yields a new MutableLiveData for
 * CommonParseModel<PKRequestBean>, empty until a value is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKRequestBean

internal object PkRequestLiveData: () -> MutableLiveData<CommonParseModel<PKRequestBean>>{
    override fun invoke(): MutableLiveData<CommonParseModel<PKRequestBean>> {
        return MutableLiveData<CommonParseModel<PKRequestBean>>()
    }

}
