/*
 * Implements the function type returning MutableLiveData, so each invocation yields a new, empty
 * holder for CommonParseModel-wrapped GoddessListModel values.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.common.CommonParseModel

internal object GoddessListLiveData : () -> MutableLiveData<CommonParseModel<GoddessListModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<GoddessListModel>> =
        MutableLiveData()
}
