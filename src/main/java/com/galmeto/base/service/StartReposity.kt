/*
 * Exposes the login, startup and configuration requests of StartService as Observables. Each
 * method builds a SimpleDataSource whose callWrapper calls the matching apiService method and
 * applies onlyFilterHttpCode, then returns load(). The CommonParseModel wrapper is kept in every
 * result. autoLogin, login, oneKeyLogin and openclientlogin all yield
 * CommonParseModel<LoginModel>, so callers can handle their results the same way.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.calrovel.live.model.UpDataModel

import io.reactivex.Observable

open class StartReposity : BaseReposity<StartService>(){

    fun autoLogin(uid: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.autoLogin(uid).onlyFilterHttpCode();
            }
        ).load();
    }

    fun getBootImg(): Observable<CommonParseModel<BootModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getBootImg().onlyFilterHttpCode();
            }
        ).load();
    }

    /**
     * url is passed untouched to StartService.getHostConfig, where it fills the whole relative
     * path of a GET.
     */
    fun getHostConfig(url: String):Observable<CommonParseModel<HostConfig>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getHostConfig(url).onlyFilterHttpCode();
            }
        ).load();
    }

    fun getVersion(app: String, os: String, n: String): Observable<CommonParseModel<UpDataModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getVersion(app, os, n).onlyFilterHttpCode();
            }
        ).load();
    }

    /**
     * account and password are forwarded as plain form fields; no hashing or trimming happens in
     * this layer.
     */
    fun login(account: String, password: String, imei: String):Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.login(account, password, imei).onlyFilterHttpCode();
            }
        ).load();
    }

    fun oneKeyLogin(appId: String, appkey: String, accessToken: String, imei: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.oneKeyLogin(appId, appkey, accessToken, imei).onlyFilterHttpCode();
            }
        ).load();
    }

    /**
     * All six values are Strings, sex included, and they are forwarded in the order they are
     * declared.
     */
    fun openclientlogin(referer: String, nickname: String, headimgurl: String, sex: String, imei: String, token: String):Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.openclientlogin(referer, nickname, headimgurl, sex, imei,token).onlyFilterHttpCode();
            }
        ).load();
    }
}
