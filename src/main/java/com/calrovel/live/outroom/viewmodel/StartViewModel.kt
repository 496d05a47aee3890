/*
 * Drives app startup: startFetch requests the host config, and when that request ends, whether it
 * succeeds or fails, it checks for a stored user and fetches the boot image. A stored user is
 * auto-logged in; otherwise the UI is told there is no session. Each result reaches the UI through
 * a LiveData that is created lazily on first access and filled with postValue from the Rx
 * callbacks, which is allowed from any thread. Version checks and the one-key and open-client
 * logins are separate requests that the screen calls itself.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.calrovel.live.application.AppConfig
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.StartReposity
import com.calrovel.live.model.UpDataModel

class StartViewModel(application: Application) : BaseViewModel(application) {

    private val versionLazy = lazy lazy@{
        return@lazy MutableLiveData<CommonParseModel<UpDataModel>>()
    }

    private val loginLazy = lazy lazy@{
        return@lazy MutableLiveData<CommonParseModel<LoginModel>>()
    }

    private val openClientLoginLazy = lazy lazy@{
        return@lazy MutableLiveData<CommonParseModel<LoginModel>>()
    }

    private val oneKeyLoginLazy = lazy lazy@{
        return@lazy MutableLiveData<CommonParseModel<LoginModel>>()
    }

    private val configErrorLazy = lazy lazy@{
        return@lazy MutableLiveData<String>()
    }
    private val bootImgLazy = lazy lazy@{
        return@lazy MutableLiveData<CommonParseModel<BootModel>>()
    }

    private val loginModelLazy = lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set by checkLoginState so that a later config fetch does not repeat the login check and
     * boot-image request in getHostConfig's doFinally.
     */
    private var started = false

    @SuppressLint("CheckResult")
    private fun checkLoginState() {
        // The flag is set before branching, so the guard holds on either path.
        started = true
        // A stored user means there is a session to refresh. Without one, observers get false
        // right away, the same signal a failed auto-login gives.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin2()
        } else {
            loginModelLiveData.postValue(false)
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchBootImg(){
        getRepo(StartReposity::class.java).getBootImg().subscribe({
            bootImgLiveData.postValue(it)
        },{
            // Observers get null on failure, so they must treat a null model as having no boot
            // image.
            bootImgLiveData.postValue(null)
            it.printStackTrace()
        })
    }

    @SuppressLint("CheckResult")
    fun startFetch(){
        getHostConfig()
    }

    @SuppressLint("CheckResult")
    fun getHostConfig() {
        // doFinally runs after either the success or the error callback, so startup goes on even
        // when the config cannot be loaded. On failure the error message is posted before the
        // login check starts.
        getRepo(StartReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .doFinally {
                    // Continue the startup chain only once, whether the config request succeeded or not
                    if (!started) {
                        checkLoginState()
                        fetchBootImg()
                    }
                }
                .subscribe({
                    // The received config is passed to AppConfig and then to the cache update, and
                    // both happen before the login check in doFinally.
                    AppConfig(it.data)
                    EnvironmentConfig.updateCahceConfig(it.data)
                },{
                    getConfigErrorLiveData.postValue(it.message)
                    it.printStackTrace()
                })
    }

    fun getVersion(appChannel: String) {
        getRepo(StartReposity::class.java).getVersion(appChannel, "android", "new")
                .subscribe(
                        {
                            // A failure is only logged and nothing is posted, so a screen
                            // observing getVersion must not block while it waits for an answer.
                            getVersion.postValue(it)
                        },
                        {
                            LogUtil.verbose("关注失败")
                        }
                )
    }

    @SuppressLint("CheckResult")
    fun autoLogin2() {
        getRepo(StartReposity::class.java)
                .autoLogin(UserInfoManager.getUserIdtoString())
                .subscribe(
                        {
                            val dataModel = it.data
                            // The uid in the response is replaced with the locally stored id
                            // before the model is saved, so the stored identity stays the same.
                            dataModel.uid = UserInfoManager.getUserIdtoString()
                            UserInfoManager.updateLoginModel(dataModel)
                            // This posts true only after the refreshed model has been saved, so
                            // observers can read it from UserInfoManager.
                            loginModelLiveData.postValue(true)
                        },
                        {
                            loginModelLiveData.postValue(false)
                            it.printStackTrace()
                        }
                )
    }

    fun loginWithOneKey(appId:String,appkey:String,accessToken:String,imei:String){
        getRepo(StartReposity::class.java)
                .oneKeyLogin(appId,appkey,accessToken,imei)
                .subscribe({
                    // Both manual logins post the whole response wrapper on success and send
                    // errors to the shared toast LiveData instead of their own.
                    oneKeyLogin.postValue(it)
                },{
                    showToastLiveData.postValue(it.message)
                })
    }

    fun loginWithOpenClient(referer:String,nickname:String,headimgurl:String,sex:String,imei:String,token:String){
        getRepo(StartReposity::class.java)
                .openclientlogin(referer, nickname, headimgurl, sex,imei,token)
                .subscribe({
                    openclientlogin.postValue(it)
                },{
                    showToastLiveData.postValue(it.message)
                })
    }

    /**
     * Each property delegates to one of the lazy holders above, so a LiveData exists only once
     * something reads it or posts to it.
     */
    val getConfigErrorLiveData: MutableLiveData<String> by configErrorLazy
    val bootImgLiveData: MutableLiveData<CommonParseModel<BootModel>> by bootImgLazy
    val loginModelLiveData: MutableLiveData<Boolean> by loginModelLazy
    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>> by versionLazy
    val login: MutableLiveData<CommonParseModel<LoginModel>> by loginLazy
    val openclientlogin: MutableLiveData<CommonParseModel<LoginModel>> by openClientLoginLazy
    val oneKeyLogin: MutableLiveData<CommonParseModel<LoginModel>> by oneKeyLoginLazy

}
