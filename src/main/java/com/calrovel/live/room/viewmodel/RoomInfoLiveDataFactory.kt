/*
 * Creates room info result holders on demand; because the class is a function type, the shared
 * instance can be passed wherever a () -> MutableLiveData factory is expected.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.common.CommonParseModel

internal class RoomInfoLiveDataFactory private constructor()
    : () -> MutableLiveData<CommonParseModel<RoomInfoModel>> {

    companion object {
        @JvmStatic
        internal val instance = RoomInfoLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<CommonParseModel<RoomInfoModel>> {
        return MutableLiveData()
    }

}
