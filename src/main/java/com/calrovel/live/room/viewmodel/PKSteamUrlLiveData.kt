/*
 * Acts as a factory: invoking the object yields a new MutableLiveData for
 * CommonParseModel<PKStreamModel>, empty until a value is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.common.CommonParseModel

internal object PKSteamUrlLiveData: () -> MutableLiveData<CommonParseModel<PKStreamModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<PKStreamModel>> {
        return MutableLiveData<CommonParseModel<PKStreamModel>>()
    }

}
