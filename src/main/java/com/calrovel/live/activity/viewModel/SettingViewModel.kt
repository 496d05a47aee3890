/*
 * Backs the settings actions: sending an SMS code, changing the password with that code, and
 * submitting feedback. Each action is one SettingReposity call that carries the current user id
 * string from UserInfoManager. Each action's success is posted to its own lazily created LiveData.
 * A failure only shows its message as a toast, so observers never get an error value.
 * Subscriptions are not kept.
 */
package com.calrovel.live.activity.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.SettingReposity

class SettingViewModel(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    /**
     * Each of the three LiveData holders is created on its first read, and every read after that
     * returns the same instance.
     */
    private val sendSmsLazy = lazy {
        MutableLiveData<SmsOverseas>()
    }

    val sendSmsLiveData get() = sendSmsLazy.value

    private val modifyPasswordLazy = lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val modifyPasswordLiveData get() = modifyPasswordLazy.value

    private val feedBackLazy = lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val feedBackLiveData get() = feedBackLazy.value

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    fun sendSms(phoneStr: String) {
        // The purpose code "3" and area code "86" are fixed here, unlike LoginByCodeViewModel,
        // where the caller supplies the area code.
        getRepo(SettingReposity::class.java)
            .sendSmsOverseas(UserInfoManager.userIdtoString,phoneStr, "3", "86")
            .subscribe(
                {
                    sendSmsLiveData.postValue(it)
                },
                {
                    it.message?.asToast(getApplication())
                })
    }


    /**
     * 修改密码
     */
    @SuppressLint("CheckResult")
    fun changePassword(
        cellphone: String,
        smsCode: String,
        smsId: String,
        password: String
    ) {
        // The phone number, SMS code, SMS id and new password are forwarded as given, with no
        // checks made here.
        getRepo(SettingReposity::class.java)
            .changePasswordBySms(UserInfoManager.userIdtoString,cellphone, smsCode, smsId, password)
            .subscribe(
                {
                  modifyPasswordLiveData?.postValue(it)
                },
                {
                    // A throwable with a null message leaves the user with no feedback at all.
                    it.message?.asToast(getApplication())
                })

    }

    /**
     * 反馈意见
     */
    @SuppressLint("CheckResult")
    fun sendFeedback(Linkstr: String, feelback: String) {
        // Both texts are forwarded unchanged, and empty strings are not rejected here.
        getRepo(SettingReposity::class.java)
            .feedBack(UserInfoManager.userIdtoString,Linkstr, feelback)
            .subscribe(
                {
                    feedBackLiveData?.postValue(it)
                },
                {
                    // On failure feedBackLiveData keeps its previous value, so observers are not
                    // notified.
                    it.message?.asToast(getApplication())
                })
    }

}
