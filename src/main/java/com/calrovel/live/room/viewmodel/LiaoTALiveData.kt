/*
 * Each invocation creates a new, empty MutableLiveData for CommonParseModel<Any>, so two callers
 * never get one instance.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel

internal object LiaoTALiveData: () -> MutableLiveData<CommonParseModel<Any>>{
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> {
        return MutableLiveData<CommonParseModel<Any>>()
    }

}
