/*
 * Each invoke returns a new, empty MutableLiveData for room member list results.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.common.CommonListResult

internal class RoomMemberLiveDataFactory private constructor()
    : () -> MutableLiveData<CommonListResult<MemberModel>> {

    companion object {
        /**
         * Without JvmStatic, Java callers reach this shared instance through the Companion object.
         */
        val instance = RoomMemberLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<CommonListResult<MemberModel>> {
        return MutableLiveData()
    }
}
