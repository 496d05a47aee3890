/*
 * Loads the data behind a tab menu screen from TabMenuReposity and republishes each result through
 * its own MutableLiveData for the UI to observe. Each request method gets the repository through
 * getRepo, passes the current user id (and sometimes a token) from UserInfoManager, subscribes,
 * and posts either the result or, for most methods, null on failure. The gift list, noble state,
 * announcement and once-message loaders are private and run only from the success callback of
 * loadUserInfo, so they depend on that request succeeding first. Password-room, recharge-switch
 * and recharge failures all report their error message through one shared string channel,
 * checkpwdFrailLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.calrovel.live.room.viewmodel.RoomServiceExt
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import com.calrovel.live.model.UpDataModel

/**
 * Holds no request state of its own beyond the LiveData holders, so every load method can be
 * called again and simply posts a fresh value to the same holder.
 */
class TabMenuViewModel(application: Application) : BaseViewModel(
    application
) {


    /**
     * Each holder is created on first access, either through its public getter or a postValue in a
     * callback, and is then the same instance for the rest of this ViewModel's life.
     */
    private val versionLazy by lazy { MutableLiveData<CommonParseModel<UpDataModel>>() }
    private val userInfoLazy by lazy { MutableLiveData<CommonParseModel<UserInfoModel>>() }
    private val giftListLazy by lazy { MutableLiveData<GiftListModel>() }
    private val gainNobStateLazy by lazy { MutableLiveData<CommonParseModel<NobModel>>() }
    private val announceLazy by lazy { MutableLiveData<CommonListResult<String>>() }
    private val onceMsgLazy by lazy { MutableLiveData<CommonParseModel<ActiveModel>>() }
    private val authInfoLazy by lazy { MutableLiveData<CommonParseModel<AuthInfoModel>>() }
    private val avroomLazy by lazy { MutableLiveData<AvRoomModel>() }
    private val checkpwdroomLazy by lazy { MutableLiveData<CommonParseModel<Any>>() }
    /**
     * Receives only error message text, never a success value, and is written by three separate
     * requests, so an observer cannot tell which call failed from the value alone.
     */
    private val checkpwdFrailLazy by lazy { MutableLiveData<String>() }
    /**
     * Carries a derived flag rather than the raw response; see loadSelfUid.
     */
    private val selfUidModelLazy by lazy { MutableLiveData<Boolean>() }
    private val rechargeSwitchLazy by lazy { MutableLiveData<Switch>() }
    private val rechargeLazy by lazy { MutableLiveData<FirstChangeModel>() }


    /**
     * Suppresses the lint warning that the value returned by subscribe is unused; the same
     * annotation recurs on the other request methods.
     */
    @SuppressLint("CheckResult")
    private fun requestNobState() {
        getRepo(TabMenuReposity::class.java)
            .gainNobState(UserInfoManager.userIdtoString)
            .subscribe({ it ->
                gainNobState.postValue(it)
            }, {
                // Posting null on error lets observers treat null as "request failed" and stop
                // waiting, so observers of this holder must accept a null value.
                gainNobState.postValue(null)
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    private fun requestAnnounce() {
        getRepo(TabMenuReposity::class.java)
            .getAnnounce(UserInfoManager.userIdtoString)
            .subscribe({ it ->
                getAnnounce.postValue(it)
            }, {
                getAnnounce.postValue(null)
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun getGiftList() {
        getRepo(TabMenuReposity::class.java)
            .getGiftList(UserInfoManager.userIdtoString)
            .subscribe({ it ->
                getGiftList.postValue(it)
            }, {
                getGiftList.postValue(null)
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    private fun requestOnceMsg() {
        getRepo(TabMenuReposity::class.java)
            .getOnceMsg(UserInfoManager.userIdtoString)
            .subscribe({ it ->
                getOnceMsg.postValue(it)
            }, {
                getOnceMsg.postValue(null)
                it.printStackTrace()
            })
    }



    /**
     * The chained loads below are triggered only after success, so a failed user-info request
     * leaves gift list, noble state, announcement and once-message untouched.
     */
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        // Requires a logged-in user: if getLoginInfo() returns null, the !! operator throws
        // NullPointerException before any request is made.
        getRepo(TabMenuReposity::class.java)
            .getUserInfo(UserInfoManager.getLoginInfo()!!.uid, UserInfoManager.getLoginInfo()!!.token)
            .subscribe({ it ->
                UserInfoManager.updateUserInfo(it.data)
                // The stored user info is updated before the LiveData post, so observers reacting
                // to getUserInfo already see the new data through UserInfoManager.
                getUserInfo.postValue(it)

                // once the user is known, load the rest of the tab data
                getGiftList()
                requestNobState()
                requestAnnounce()
                requestOnceMsg()


            }, {
                // On failure only getUserInfo gets null; UserInfoManager keeps whatever user info
                // it already held.
                getUserInfo.postValue(null)
                it.printStackTrace()
            })

    }

    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(TabMenuReposity::class.java)
            .getAuthInfo(UserInfoManager.userIdtoString)
            .subscribe({
                getAuthInfo.postValue(it)
            }, {
                getAuthInfo.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * Has no CheckResult suppression, and its failure branch only writes a verbose log, so
     * getVersion keeps its previous value (or none) when the request fails.
     */
    fun checkVersion(appChannel: String) {
        getRepo(TabMenuReposity::class.java)
            .getVersion(appChannel, "android", "new")
            .subscribe({
                getVersion.postValue(it)
            }, {
                LogUtil.verbose("获取版本信息失败")
            })
    }

    @SuppressLint("CheckResult")
    fun loadAvRoom() {
        // The uid is wrapped in a map and converted by RoomServiceExt.getRequestBody, unlike the
        // other requests that pass the id as a plain argument.
        val params = HashMap<String, String>()
        params.put("uid", UserInfoManager.userIdtoString)
        getRepo(TabMenuReposity::class.java)
            .getAvroom(RoomServiceExt.getRequestBody(params))
            .subscribe({
                getAvroom.postValue(it)
            }, {
                getAvroom.postValue(null)
                it.printStackTrace()
            })
    }

    fun loadRechargeSwitch() {
        // Only the data field of the response is posted, so observers of rechargeSwitchLiveData
        // never see the wrapper around it.
        getRepo(TabMenuReposity::class.java)
            .getRechargeSwitch(UserInfoManager.userIdtoString, "hotTopLock", UserInfoManager.token)
            .subscribe({
                rechargeSwitchLiveData.postValue(it.data)
            }, {
                // Failure goes to checkpwdFrailLiveData rather than to rechargeSwitchLiveData,
                // which keeps its last value.
                checkpwdFrailLiveData.postValue(it.message)
            })
    }
    /**
     * Like loadRechargeSwitch, this sends both the user id and token and posts only the response's
     * data.
     */
    fun loadRecharge(){
        getRepo(TabMenuReposity::class.java)
            .getRecharge(UserInfoManager.userIdtoString,UserInfoManager.token)
            .subscribe({
                rechargeLiveData.postValue(it.data)
            },{
                checkpwdFrailLiveData.postValue(it.message)
            })
    }


    @SuppressLint("CheckResult")
    fun checkPwdRoom(roomId : String,passward : String){
        getRepo(TabMenuReposity::class.java)
            .checkpwdroom(UserInfoManager.userIdtoString,roomId,passward)
            .subscribe({
                checkpwdroomLiveData.postValue(it)
            },{
                // it.message may be null for exceptions without a message, so observers of
                // checkpwdFrailLiveData can receive null here.
                checkpwdFrailLiveData.postValue(it.message)
            })
    }


    @SuppressLint("CheckResult")
    fun loadSelfUid(){
        getRepo(TabMenuReposity::class.java)
            .getAndroidSelfUid(UserInfoManager.userIdtoString)
            .subscribe({
                // Reduces the response to a Boolean: is_self equal to 1 gives true, and any other
                // value, for example 0 or 2, gives false.
                selfUidModelLiveData.postValue(it.data.is_self==1)
            },{
                // A failure only prints the stack trace; selfUidModelLiveData is not updated.
                it.printStackTrace()
            })
    }

    /**
     * Public getters expose the private lazy holders as MutableLiveData, so callers outside this
     * class can also post values to them.
     */
    val gainNobState: MutableLiveData<CommonParseModel<NobModel>>
        get() {
            return gainNobStateLazy
        }

    val getAnnounce: MutableLiveData<CommonListResult<String>>
        get() {
            return announceLazy
        }

    val getAuthInfo: MutableLiveData<CommonParseModel<AuthInfoModel>>
        get() {
            return authInfoLazy
        }
    val checkpwdFrailLiveData :MutableLiveData<String>
        get() {
            return checkpwdFrailLazy
        }

    val checkpwdroomLiveData: MutableLiveData<CommonParseModel<Any>>
        get() {
            return checkpwdroomLazy
        }

    val getAvroom: MutableLiveData<AvRoomModel>
        get() {
            return avroomLazy
        }

    val getOnceMsg: MutableLiveData<CommonParseModel<ActiveModel>>
        get() {
            return onceMsgLazy
        }

    val getGiftList: MutableLiveData<GiftListModel>
        get() {
            return giftListLazy
        }

    val getUserInfo: MutableLiveData<CommonParseModel<UserInfoModel>>
        get() {
            return userInfoLazy
        }

    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>>
        get() {
            return versionLazy
        }

    val rechargeLiveData: MutableLiveData<FirstChangeModel>
        get() {
            return rechargeLazy
        }

    val rechargeSwitchLiveData: MutableLiveData<Switch>
        get() {
            return rechargeSwitchLazy
        }
    /**
     * Uses an expression-body getter but behaves like the others, returning the single lazily
     * created holder.
     */
    val selfUidModelLiveData :MutableLiveData<Boolean>
        get() = selfUidModelLazy
}
