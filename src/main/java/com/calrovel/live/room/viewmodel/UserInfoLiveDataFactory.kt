/*
 * Each invoke returns a new MutableLiveData with no value set, for a UserInfoModel; this single
 * instance is the only factory object.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.user.UserInfoModel

internal class UserInfoLiveDataFactory private constructor() : () -> MutableLiveData<UserInfoModel> {
    override fun invoke(): MutableLiveData<UserInfoModel> {
        return MutableLiveData()
    }

    companion object {
        val instance = UserInfoLiveDataFactory()
    }
}
