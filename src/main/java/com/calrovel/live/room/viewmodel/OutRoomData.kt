/*
 * Each invocation creates a new, empty MutableLiveData for CommonParseModel<Any>; nothing is kept
 * between calls.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel

internal object OutRoomData: () -> MutableLiveData<CommonParseModel<Any>> {
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> {
        return MutableLiveData<CommonParseModel<Any>>()
    }

}
