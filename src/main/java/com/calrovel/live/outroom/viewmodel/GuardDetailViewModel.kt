/*
 * Loads one page of guardian entries for a user through GuardListReposity and posts it to a
 * LiveData that the screen reads through getGuardList.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.GuardListReposity

class GuardDetailViewModel(application: Application): BaseViewModel(application) {

    private val guardListLiveData: MutableLiveData<CommonListResult<GuardianModel>> by lazy {
        MutableLiveData<CommonListResult<GuardianModel>>()
    }

    @SuppressLint("CheckResult")
    fun loadGuardList(uid: String, type: String, page: Int) {
        // Sends the viewed uid together with the current user's id from UserInfoManager, and type
        // and page are passed through unchanged.
        getRepo(GuardListReposity::class.java).getGuardList(uid, UserInfoManager.getUserIdtoString(), type, page).subscribe({
            guardListLiveData.postValue(it)
        }, {
            // Errors are only printed, so observers keep the last list and receive no failure
            // signal.
            it.printStackTrace()
        })
    }


    fun getGuardList(): MutableLiveData<CommonListResult<GuardianModel>>{
        return guardListLiveData
    }


}
