/*
 * Runs the free-grab flow: one call asks whether the user may buy a free grab, and another buys
 * one. Both send the current user id and App.imei to RoomReposity. Results go to freeGrabLiveData
 * or buyFreeGrabLiveData, and any error message goes to showToastLiveData.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.calrovel.live.application.App
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class FreeGiftViewModel(application: Application, data: Bundle?) : BaseViewModel(application,data) {

    val freeGrabLiveData: MutableLiveData<CommonParseModel<GetFreeGrabModel>> by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel>>() }
    val buyFreeGrabLiveData: MutableLiveData<CommonParseModel<BuyFreeGrabModel>> by lazy { MutableLiveData<CommonParseModel<BuyFreeGrabModel>>() }


    @SuppressLint("CheckResult")
    fun buyfreegrab(auid: String, grabid:Int, num:Int, round:Int) {
        // The repository gets user id, auid, grabid, num, round and then the device imei, in that
        // order; the caller's values pass through unchanged.
        getRepo(RoomReposity::class.java).buyfreegrab(UserInfoManager.userIdtoString, auid,
                grabid, num,round,App.imei)
                .subscribe ({
                    buyFreeGrabLiveData.value = it
                },{
                    showToastLiveData.value = it.message
                })
    }

    @SuppressLint("CheckResult")
    fun iscanbuyfreegrab() {
        // Takes no arguments; the check uses only the current user id and App.imei.
        getRepo(RoomReposity::class.java).iscanbuyfreegrab(UserInfoManager.userIdtoString, App.imei)
                .subscribe ({ freeGrabLiveData.value = it },{
                    showToastLiveData.value = it.message
                })
    }
}
