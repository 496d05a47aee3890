/*
 * Handles password logins and open-client logins by subscribing to the matching LoginReposity
 * call. Each success posts the returned LoginModel to one LiveData, and each error posts its
 * message to that LiveData's paired failure LiveData. Observers read these pairs, and the view
 * model keeps no other state.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.LoginReposity
import io.reactivex.functions.Consumer

class LoginViewModel constructor(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created on first access. postValue hands the value to the main thread, so a
     * UI observer gets results even when the callback runs on another thread.
     */
    val login by lazy {  MutableLiveData<LoginModel>() }
    val loginFair by lazy {  MutableLiveData<String>() }

    val openclientlogin by lazy {  MutableLiveData<LoginModel>() }
    val openclientloginFair by lazy {  MutableLiveData<String>() }

    fun requestLogin(account: String, password: String, imei: String){
        getRepo(LoginReposity::class.java).login(account, password, imei)
                .subscribe(Consumer {
                    LogUtil.verbose("登录成功")
                    login.postValue(it)
                }, Consumer {
                    // Throwable messages can be null, so failure observers must accept a null
                    // string.
                    loginFair.postValue(it.message)
                    LogUtil.verbose("登录失败")
                } )

    }


    fun requestOpenClientLogin(referer: String, nickname: String, headimgurl:String, sex: String, imei: String, token:String){
        getRepo(LoginReposity::class.java).openclientlogin(referer, nickname, headimgurl, sex, imei, token)
                .subscribe(Consumer {
                    openclientlogin.postValue(it)
                }, Consumer {
                    openclientloginFair.postValue(it.message)
                    LogUtil.verbose("登录失败")
                } )

    }


}
