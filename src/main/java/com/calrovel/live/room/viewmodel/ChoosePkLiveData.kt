/*
 * Usable wherever a no-argument function is expected, its invoke creates a new, empty
 * MutableLiveData carrying CommonParseModel-wrapped ChoosePKModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.common.CommonParseModel

internal object ChoosePkLiveData : () -> MutableLiveData<CommonParseModel<ChoosePKModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<ChoosePKModel>> =
        MutableLiveData()
}
