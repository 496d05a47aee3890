/*
 * Sends login-by-code and SMS-code requests through LoginReposity. Login outcomes go to the one
 * listener set through setLoginResultListener. SMS results are posted into a lazily created
 * LiveData, and SMS failures are shown as a toast. Subscriptions are not kept, so requests cannot
 * be cancelled from here.
 */
package com.calrovel.live.activity.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.calrovel.live.service.LoginReposity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.asToast

class LoginByCodeViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * While this is null, login results are dropped, so set it before calling loginByCode.
     */
    private var listener:LoginResultListener? = null

    fun setLoginResultListener(listener: LoginResultListener?) {
        this.listener = listener
    }

    @SuppressLint("CheckResult")
    fun loginByCode(cellphone: String, strCode: String, smsid: String) {
        // The app id is sent as a string together with the phone number, code and SMS id.
        getRepo(LoginReposity::class.java)
            .sendCodeLogin(cellphone, strCode, smsid,BaseApplication.appId.toString())
            .subscribe(
                { it ->
                    listener?.onLoginSuccess(it)
                },
                { it->
                    listener?.onLoginError(it)
                }
            )
    }

    /**
     * The LiveData is created on the first read of sendSmsLiveData, and every later read returns
     * that same instance, so observers and postValue share it.
     */
    private val sendSmsLazy = lazy {
        MutableLiveData<SmsOverseas>()
    }
    val sendSmsLiveData
        get() = sendSmsLazy.value

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    fun sendSms(account: String,areaCode:String) {
        // The fixed "2" is passed unchanged along with the caller's area code.
        getRepo(LoginReposity::class.java)
            .sendSmsOverseas(account,
                "2", areaCode)
            .subscribe(
                {
                    // postValue may be called from any thread, and observers receive only the
                    // latest value.
                    sendSmsLiveData.postValue(it)
                },
                {
                    // A failure without a message shows nothing, and nothing is posted, so
                    // observers see only successes.
                    it.message?.asToast(getApplication())
                })
    }

    interface LoginResultListener{
        fun onLoginSuccess(model: LoginModel)
        fun onLoginError(t:Throwable)
        fun onFinish()
    }
}
