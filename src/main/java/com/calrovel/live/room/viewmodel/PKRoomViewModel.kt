/*
 * Passes PK room actions from the UI to PKRoomReposity and hands each result back through
 * LiveData. Every request method gets the repository with getRepo, calls one repository method,
 * and subscribes. On success it sets the LiveData field that belongs to that method. On error it
 * sets showToastLiveData, which comes from BaseViewModel, to the throwable's message. The
 * subscriptions are not kept, so nothing here cancels a request in flight, and each field holds
 * whichever response arrives last.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.PKRoomReposity

class PKRoomViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /**
     * Each LiveData is built on first access through lazy, so an observer and the subscriber that
     * later sets it work on the same instance.
     */
    val pkListLiveData: MutableLiveData<CommonListResult<PKListBean>> by lazy {
        MutableLiveData<CommonListResult<PKListBean>>()
    }
    val responsePKLiveData: MutableLiveData<CommonParseModel<ResponsePKBean>> by lazy {
        MutableLiveData<CommonParseModel<ResponsePKBean>>()
    }

    val pKEnterLiveData: MutableLiveData<CommonParseModel<PKEnterRoomBean>> by lazy {
        MutableLiveData<CommonParseModel<PKEnterRoomBean>>()
    }
    val pKStatusLiveData: MutableLiveData<CommonParseModel<PKStatus>> by lazy {
        MutableLiveData<CommonParseModel<PKStatus>>()
    }
    val pkAgainRequestLiveData: MutableLiveData<CommonParseModel<PKRequestBean>> by lazy {
        MutableLiveData<CommonParseModel<PKRequestBean>>()
    }
    val pkFinishRequestLiveData: MutableLiveData<CommonParseModel<PKRequestBean>> by lazy {
        MutableLiveData<CommonParseModel<PKRequestBean>>()
    }
    val pkAgainRequestFailedLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val pkMatchListLiveData: MutableLiveData<CommonListResult<PKRaceModel>> by lazy {
        MutableLiveData<CommonListResult<PKRaceModel>>()
    }
    val pkRandomLiveData: MutableLiveData<CommonParseModel<PKRandomModel>> by lazy {
        MutableLiveData<CommonParseModel<PKRandomModel>>()
    }

    /**
     * The Disposable returned by subscribe is dropped, which is what the CheckResult suppression
     * silences here and on every method below.
     */
    @SuppressLint("CheckResult")
    fun finishPKRequest(
        auid: String,
        sure_PK: String,
        is_pkAgain: Int,
        end_pk_id: Int
    ) {
        // Uses the same repository call as sendPKRequest, but forwards the caller's end_pk_id and
        // posts to pkFinishRequestLiveData, so observers can tell an end request from an ordinary
        // or repeat one.
        getRepo(PKRoomReposity::class.java).sendPKRequest(
            UserInfoManager.getUserIdtoString(),
            auid,
            sure_PK,
            is_pkAgain,
            end_pk_id
        )
            .subscribe({
                pkFinishRequestLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    @SuppressLint("CheckResult")
    fun getPKList(posi: String, input: String) {
        // Sends the id from getUserId, while finishPKRequest, sendPKRequest, pkMatchList and
        // randPK send getUserIdtoString, each matching its repository method's parameters.
        getRepo(PKRoomReposity::class.java).getPKList(UserInfoManager.getUserId(), posi, input)
            .subscribe({
                pkListLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    @SuppressLint("CheckResult")
    fun getPKProgress(auid: Int) {
        getRepo(PKRoomReposity::class.java).getPKProgress(UserInfoManager.getUserId(), auid)
            .subscribe({
                pKEnterLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    @SuppressLint("CheckResult")
    fun getPKStatus(auid: Int, stage: Int) {
        // This is the only request that sends no current user id, just the auid and stage given by
        // the caller.
        getRepo(PKRoomReposity::class.java).getPKStatus(auid, stage)
            .subscribe({
                pKStatusLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun pkMatchList() {
        // Results land in pkMatchListLiveData, which is separate from pkListLiveData, so the match
        // list and the searched PK list never overwrite each other.
        getRepo(PKRoomReposity::class.java).pkMatchList(UserInfoManager.getUserIdtoString())
            .subscribe({
                pkMatchListLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun randPK() {
        getRepo(PKRoomReposity::class.java).randPK(UserInfoManager.getUserIdtoString())
            .subscribe({
                pkRandomLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun responsePK(pk_id: Int, status: Int, old_pk_id: Int) {
        getRepo(PKRoomReposity::class.java).responsePK(
            UserInfoManager.getUserId(),
            pk_id,
            status,
            old_pk_id
        )
            .subscribe({
                // the result carries the answer that was sent
                it.data.status = status
                // Observers see the status the caller chose, not the server's: responsePK(5, 1, 0)
                // posts a model whose data.status is 1 whatever came back.
                responsePKLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String, is_pkAgain: Int) {
        // The fifth argument is fixed at 0, where finishPKRequest passes end_pk_id, and the result
        // goes to pkAgainRequestLiveData rather than pkFinishRequestLiveData.
        getRepo(PKRoomReposity::class.java).sendPKRequest(
            UserInfoManager.getUserIdtoString(),
            auid,
            sure_PK,
            is_pkAgain,
            0
        )
            .subscribe({
                pkAgainRequestLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }


}
