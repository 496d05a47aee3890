/*
 * Usable wherever a no-argument function is expected, its invoke creates a new, empty
 * MutableLiveData for CommonParseModel-wrapped FansCheckModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.common.CommonParseModel

internal object FansCheckLiveData : () -> MutableLiveData<CommonParseModel<FansCheckModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<FansCheckModel>> =
        MutableLiveData()
}
