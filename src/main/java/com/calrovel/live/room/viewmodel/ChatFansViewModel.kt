/*
 * Exposes the fan-group network calls to observers through LiveData fields. Each public method
 * gets the repository from getRepo, passes the current user's id from UserInfoManager first and
 * then its own arguments, and subscribes to the result. A success is cast and written to the one
 * LiveData that belongs to that call. Most failures post their message to showToastLiveData, but
 * isCanInFansGroup and fansNameManagement handle errors differently. The calls share no state
 * except these fields, and no call order is required.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity

class ChatFansViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Every field is created on first access through lazy, so observers and the subscribe
     * callbacks always use the same instance.
     */
    val fansGroupLiveData by lazy {
        MutableLiveData<CommonParseModel<FansChatGroupModel>>()
    }

    val fansLiveData by lazy {
        MutableLiveData<CommonListResult<FansModel>>()
    }
    val chatFansLiveData by lazy {
        MutableLiveData<CommonListResult<ChatFansModel>>()
    }

    val joinChatLiveData by lazy {
        MutableLiveData<CommonParseModel<JoinChatModel>>()
    }

    /**
     * Receives a value only when isCanInFansGroup fails with a RenovaceException, and never on
     * success.
     */
    val joinFailLiveData by lazy {
        MutableLiveData<JoinChatFail>()
    }

    /**
     * Receives the result of fansGroupNoSpeaking.
     */
    val noWardsLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val fansChatLiveData by lazy {
        MutableLiveData<CommonParseModel<FansChatListModel>>()
    }

    /**
     * Receives the result of updateFansName. The value is untyped because the payload is not
     * inspected here.
     */
    val updateChatNameLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val fansChatNameLiveData by lazy {
        MutableLiveData<CommonParseModel<FansChatNameModel>>()
    }

    val fansRewardLiveData by lazy {
        MutableLiveData<CommonParseModel<FansGroupRewardModel>>()
    }

    val fansCheckLiveData by lazy {
        MutableLiveData<CommonParseModel<FansCheckModel>>()
    }

    /**
     * 粉丝群管理成员列表
     */
    @SuppressLint("CheckResult")
    fun fansGroupManagement(auid:String){
        // The Disposable returned by subscribe is not kept, which is why CheckResult is suppressed
        // on each method. The callbacks set value directly, and LiveData allows that only on the
        // main thread.
        getRepo(FansChatReposity::class.java)
            .fansGroupManagement(UserInfoManager.userId,auid)
            .subscribe({
                chatFansLiveData.value = it as CommonListResult<ChatFansModel>
            },{
                // The throwable's message can be null, and in that case null is posted to the
                // toast LiveData.
                showToastLiveData.value = it.message
            })
    }

    /**
     * 粉丝群禁言
     */
    @SuppressLint("CheckResult")
    fun fansGroupNoSpeaking(delluid:String,auid:String,command:String){
        getRepo(FansChatReposity::class.java)
            .fansGroupNoSpeaking(UserInfoManager.userId,delluid,auid,command)
            .subscribe({
                noWardsLiveData.value = it as CommonParseModel<Any>
            },{
                showToastLiveData.value = it.message
            })
    }

    /**
     * 粉丝列表
     */
    @SuppressLint("CheckResult")
    fun fansList(auid:String){
        getRepo(FansChatReposity::class.java)
            .fansList(UserInfoManager.userId,auid,1,2000)
            .subscribe({
                fansLiveData.value = it as CommonListResult<FansModel>
            },{
                showToastLiveData.value = it.message
            })
    }

    /**
     * 获取修改粉丝群名称
     */
    @SuppressLint("CheckResult")
    fun fansNameManagement(){
        // Unlike most methods, this one sends only the user id.
        getRepo(FansChatReposity::class.java)
            .fansNameManagement(UserInfoManager.userId)
            .subscribe({
                fansChatNameLiveData.value = it as CommonParseModel<FansChatNameModel>
            },{
                // 忽略错误
            })
    }

    @SuppressLint("CheckResult")
    fun fansSignIn(auid:Int){
        getRepo(FansChatReposity::class.java)
            .fansSignIn(UserInfoManager.userId,auid)
            .subscribe({
                fansCheckLiveData.value = it as CommonParseModel<FansCheckModel>
            },{
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun homeFansGroupPage(){
          getRepo(FansChatReposity::class.java)
            .homeFansGroupPage(UserInfoManager.userId)
            .subscribe({
                fansChatLiveData.value = it as CommonParseModel<FansChatListModel>
            },{
                showToastLiveData.value = it.message
            })
    }

    /**
     * 是否能进入粉丝群
     */
    @SuppressLint("CheckResult")
    fun isCanInFansGroup(auid:String){
        getRepo(FansChatReposity::class.java)
            .isCanInFansGroup(UserInfoManager.userId,auid)
            .subscribe({
                joinChatLiveData.value = it as CommonParseModel<JoinChatModel>
            },{
                // Only a RenovaceException carries the code that is forwarded. Any other error is
                // dropped with no toast and no LiveData update.
                if (it is RenovaceException){
                    // The exception's code and message are copied into a JoinChatFail. Observers
                    // can then branch on the code instead of the throwable.
                    joinFailLiveData.value =  JoinChatFail(it.code,it.message)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun liveFansGroupPage(auid:String){
        getRepo(FansChatReposity::class.java)
            .liveFansGroupPage(UserInfoManager.userId,auid)
            .subscribe({
                fansGroupLiveData.value = it as CommonParseModel<FansChatGroupModel>
            },{
                showToastLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun receiveReward(lv:Int){
        getRepo(FansChatReposity::class.java)
            .receiveReward(UserInfoManager.userId,lv)
            .subscribe({
                fansRewardLiveData.value = it as CommonParseModel<FansGroupRewardModel>
            },{
                showToastLiveData.value = it.message
            })
    }

    /**
     * 更新粉丝群名字
     */
    @SuppressLint("CheckResult")
    fun updateFansName(chatName:String){
        getRepo(FansChatReposity::class.java)
            .updateFansName(UserInfoManager.userId,chatName)
            .subscribe({
                updateChatNameLiveData.value = it as CommonParseModel<Any>
            },{
                showToastLiveData.value = it.message
            })
    }

    /**
     * Holds the failure code and message from isCanInFansGroup. msg is nullable because the
     * exception message may be null.
     */
    class JoinChatFail(val code:Int,val msg:String?){

    }

}
