/*
 * Usable wherever a no-argument function is expected, its invoke creates a new, empty
 * MutableLiveData for CommonParseModel-wrapped NewEnterModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel

internal object EnterModelLiveData : () -> MutableLiveData<CommonParseModel<NewEnterModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<NewEnterModel>> =
        MutableLiveData()
}
