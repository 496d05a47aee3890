/*
 * Acts as a factory: invoking the object yields a new MutableLiveData for
 * CommonParseModel<LiveModel>, empty until a value is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel

internal object LiveModelLiveData: () -> MutableLiveData<CommonParseModel<LiveModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<LiveModel>> {
        return MutableLiveData<CommonParseModel<LiveModel>>()
    }
}
