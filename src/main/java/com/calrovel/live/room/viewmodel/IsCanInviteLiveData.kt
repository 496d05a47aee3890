/*
 * Each invocation creates a new, empty MutableLiveData for CommonParseModel responses with an
 * untyped Any payload.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonParseModel

internal object IsCanInviteLiveData : () -> MutableLiveData<CommonParseModel<Any>> {
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> =
        MutableLiveData()
}
