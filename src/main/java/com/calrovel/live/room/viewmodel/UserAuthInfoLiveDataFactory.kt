/*
 * Supplies user auth info result holders; the shared instance is a function value, so invoking it
 * creates a fresh MutableLiveData each time.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonParseModel

internal class UserAuthInfoLiveDataFactory private constructor()
    : ()-> MutableLiveData<CommonParseModel<UserAuthInfoModel>>{
    override fun invoke(): MutableLiveData<CommonParseModel<UserAuthInfoModel>> {
        return MutableLiveData()
    }

    companion object{
        @JvmStatic
        internal val instance = UserAuthInfoLiveDataFactory()
    }
}
