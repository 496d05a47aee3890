/*
 * Acts as a factory: invoking the object yields a new MutableLiveData for
 * CommonParseModel<QrCodeModel>, empty until a value is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.common.CommonParseModel

internal object QrCodeLiveData: () -> MutableLiveData<CommonParseModel<QrCodeModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<QrCodeModel>> {
        return MutableLiveData<CommonParseModel<QrCodeModel>>()
    }

}
