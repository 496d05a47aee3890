/*
 * Acts as a factory: each invocation yields a new MutableLiveData for
 * CommonParseModel<PickGoddessRewardModel>, holding no value until one is set or posted.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.common.CommonParseModel

internal object PickAwardLiveData: () -> MutableLiveData<CommonParseModel<PickGoddessRewardModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<PickGoddessRewardModel>> {
        return MutableLiveData<CommonParseModel<PickGoddessRewardModel>>()
    }

}
