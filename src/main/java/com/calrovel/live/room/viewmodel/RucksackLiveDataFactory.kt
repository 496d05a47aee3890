/*
 * Supplies holders for gift pack results, typed as CommonParseModel of GiftPackModel.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.common.CommonParseModel

/**
 * Creates a new empty MutableLiveData on each call.
 */
internal class RucksackLiveDataFactory private constructor()
    : () -> MutableLiveData<CommonParseModel<GiftPackModel>> {
    companion object {
        /**
         * The private constructor plus this JvmStatic property give one shared factory, which Java
         * reaches through a static getter.
         */
        @JvmStatic
        internal val instance = RucksackLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<CommonParseModel<GiftPackModel>> {
        return MutableLiveData()
    }
}
