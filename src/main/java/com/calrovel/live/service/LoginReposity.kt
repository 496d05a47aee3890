/*
 * Exposes the two login-flow requests as observables of the plain result models rather than the
 * wrapped server responses.
 */
package com.calrovel.live.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

open class LoginReposity : BaseReposity<LoginService>() {
    /**
     * 发送验证码
     */
    fun sendSmsOverseas(cellphone: String, type: String, areaCode: String): Observable<SmsOverseas> {
        // The lambda handed to SimpleDataSource passes apiService's wrapped response through
        // filterHttpCode, and load() returns the resulting Observable; sendCodeLogin follows the
        // same pattern.
        return SimpleDataSource<SmsOverseas> {
            filterHttpCode(apiService.sendSmsOverseas(cellphone, type, areaCode))
        }.load()
    }

    /**
     *验证码登录
     */
    fun sendCodeLogin(cellphone: String, code: String, cid: String, app: String): Observable<LoginModel> {
        return SimpleDataSource<LoginModel> {
            filterHttpCode(apiService.login(cellphone, code, cid, app))
        }.load()
    }
}
