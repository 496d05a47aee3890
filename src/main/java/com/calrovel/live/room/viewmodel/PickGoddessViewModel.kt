/*
 * Loads and submits goddess-pick data for the current user through RoomReposity, keyed by
 * UserInfoManager.userIdtoString. Each of the four request methods is independent and writes its
 * success result to its own LiveData, while every failure goes to the shared showToastLiveData as
 * the throwable's message. LiveData setValue must run on the main thread, so these callbacks are
 * expected to be delivered there.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

class PickGoddessViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    /**
     * Lazy holders are created on first access, so observers and callbacks always share the same
     * instance.
     */
    val pickGoddessPageLiveData: MutableLiveData<CommonParseModel<PickGoddessPageModel>> by lazy {
        MutableLiveData<CommonParseModel<PickGoddessPageModel>>() }

    val pickGoddessLiveData: MutableLiveData<CommonParseModel<PickGoddessModel>> by lazy {
        MutableLiveData<CommonParseModel<PickGoddessModel>>()
    }

    val pickRankLiveData:MutableLiveData<CommonListResult<PickRankModel>> by lazy {
        MutableLiveData<CommonListResult<PickRankModel>>()
    }

    val pickRecordLiveData:MutableLiveData<CommonListResult<PickHistoryModel>> by lazy {
        MutableLiveData<CommonListResult<PickHistoryModel>>()
    }

    /**
     * 选女神
     */
    @SuppressLint("CheckResult")
    fun pickGoddess(goddess: Int, type: Int) {
        // The trailing 1 is fixed for every call; only goddess and type vary.
        getRepo(RoomReposity::class.java).pickGoddess(
            UserInfoManager.userIdtoString,
            goddess, type, 1
        )
            .subscribe({
                pickGoddessLiveData.value = it
            }) {
                // Throwable.message is nullable, so the toast LiveData may receive null.
                showToastLiveData.value = it.message
            }
    }

    /**
     * 选女神月排行列表
     */
    @SuppressLint("CheckResult")
    fun pickGoddessMonthList() {
        getRepo(RoomReposity::class.java).pickGoddessMonthList(UserInfoManager.userIdtoString)
            .subscribe({
                pickRankLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    /**
     * 选女神页
     */
    @SuppressLint("CheckResult")
    fun pickGoddessPage() {
        // Same fixed trailing 1 as in pickGoddess.
        getRepo(RoomReposity::class.java).pickGoddessPage(UserInfoManager.userIdtoString, 1)
            .subscribe({
                pickGoddessPageLiveData.value = it
            }) {
                showToastLiveData.value = it.message
            }
    }

    /**
     * 选星历史记录
     */
    @SuppressLint("CheckResult")
    fun pickGoddessRecord() {
        getRepo(RoomReposity::class.java).pickGoddessRecord(UserInfoManager.userIdtoString)
            .subscribe({
                // Replaces any previously posted record list rather than appending to it.
                pickRecordLiveData.value=it
            }) {
                showToastLiveData.value = it.message
            }
    }
}
