/*
 * Each invoke builds a new MutableLiveData with no value set, for link-mic response results.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonParseModel

internal class ResponseLinkMicLiveDataFactory private constructor()
    : () -> MutableLiveData<CommonParseModel<Any>> {
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> {
        return MutableLiveData()
    }

    companion object {
        /**
         * The private constructor leaves this shared instance as the only factory object.
         */
        @JvmStatic
        internal val instance = ResponseLinkMicLiveDataFactory()
    }
}
