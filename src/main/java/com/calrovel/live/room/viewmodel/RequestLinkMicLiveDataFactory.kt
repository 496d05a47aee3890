/*
 * Each invoke builds a new MutableLiveData with no value set, for link-mic request results.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonParseModel

internal class RequestLinkMicLiveDataFactory private constructor()
    : () -> MutableLiveData<CommonParseModel<Any>> {
    override fun invoke(): MutableLiveData<CommonParseModel<Any>> {
        return MutableLiveData()
    }

    companion object {
        /**
         * JvmStatic also exposes this shared instance to Java as a static getter.
         */
        @JvmStatic
        internal val instance = RequestLinkMicLiveDataFactory()
    }
}
