/*
 * Loads and updates the egg-smashing game for the current user through the room repository, and
 * hands each result to views through its own LiveData. Each method asks getRepo for RoomReposity,
 * passes UserInfoManager.userIdtoString plus any argument, and subscribes. Success goes to the
 * matching LiveData, and failures mostly go to the inherited showToastLiveData. The methods share
 * no state apart from these LiveData fields, and the code enforces no order of calls.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.EggyGameModel
import com.galmeto.base.bean.EggyHammerModel
import com.galmeto.base.bean.EggyRewardModel
import com.galmeto.base.bean.PropModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.galmeto.base.widget.LoadingDialog

class EggyGameViewModel(application: Application, data: Bundle?) : BaseViewModel (application,data) {


    /**
     * Each LiveData is created lazily on first access and then reused, so observers and the
     * subscribe callbacks always use the same instance.
     */
    val eggyGameLiveData: MutableLiveData<CommonParseModel<EggyGameModel>> by lazy { MutableLiveData<CommonParseModel<EggyGameModel>>() }
    val smashEggLiveData: MutableLiveData<CommonParseModel<EggyRewardModel>> by lazy { MutableLiveData<CommonParseModel<EggyRewardModel>>() }
    val hammerLiveData: MutableLiveData<CommonParseModel<EggyHammerModel>> by lazy { MutableLiveData<CommonParseModel<EggyHammerModel>>() }
    /**
     * Typed Any, but only ever set to a Throwable's message, which may be null.
     */
    val smashFailLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val propListLiveData: MutableLiveData<CommonListResult<PropModel>> by lazy { MutableLiveData<CommonListResult<PropModel>>() }
    val collectionLiveData: MutableLiveData<CommonListResult<CollectionModel>> by lazy { MutableLiveData<CommonListResult<CollectionModel>>() }

    @SuppressLint("CheckResult")
    fun buyHammer(num: String) {
        // num is passed to the repository as a string, unchanged; the purchase result replaces
        // hammerLiveData's value.
        getRepo(RoomReposity::class.java).buyHammer(UserInfoManager.userIdtoString,num)
                .subscribe({
                    hammerLiveData.value = it
                }, {
                    showToastLiveData.value = it.message
                })

    }

    @SuppressLint("CheckResult")
    fun getCollectionRank(type:Int) {
        getRepo(RoomReposity::class.java).getCollectionRank(UserInfoManager.userIdtoString,type)
                .subscribe({
                    collectionLiveData.value = it
                }, {
                    // Only this failure path cancels the LoadingDialog singleton; the success path
                    // leaves the dialog as it is.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    showToastLiveData.value = it.message
                })

    }


    @SuppressLint("CheckResult")
    fun propIntroduce() {
        getRepo(RoomReposity::class.java).propIntroduce(UserInfoManager.userIdtoString)
                .subscribe({
                    propListLiveData.value = it
                }, {
                    // A failure here is only printed, so no toast is shown and propListLiveData
                    // keeps its previous value.
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun smashEgg(num: String) {
        getRepo(RoomReposity::class.java).smashEgg(UserInfoManager.userIdtoString,num)
                .subscribe ({
                    smashEggLiveData.value = it
                },{
                    showToastLiveData.value = it.message
                    // The same message is posted a second time so observers can react to a failed
                    // smash apart from the generic toast.
                    smashFailLiveData.value = it.message
                })
    }

    @SuppressLint("CheckResult")
    fun smashEggPage() {
        getRepo(RoomReposity::class.java).smashEggPage(UserInfoManager.userIdtoString)
                .subscribe ({
                    // This page data is the only input to eggyGameLiveData; none of the other
                    // calls change it.
                    eggyGameLiveData.value = it
                },{
                    showToastLiveData.value = it.message
                })
    }

}
