/*
 * Runs the account login and openclientlogin requests, each through filterHttpCode and a loaded
 * SimpleDataSource.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode

class LoginReposity : BaseReposity<LoginService>() {

    /**
     * The source is typed LoginModel? while the service returns CommonParseModel<LoginModel>, so
     * filterHttpCode yields the unwrapped model, which may be null.
     */
    fun login(account: String, password: String, imei: String) =
        SimpleDataSource<LoginModel?> {
            apiService.login(account, password, imei).filterHttpCode()
        }.load()

    fun openclientlogin(
            referer: String,
            nickname: String,
            headimgurl: String,
            sex: String,
            imei: String,
            token: String
    ) = SimpleDataSource<LoginModel?> {
        apiService.openclientlogin(referer, nickname, headimgurl, sex, imei, token).filterHttpCode()
    }.load()
}
