/*
 * Wraps UserService.getUserInfo in a SimpleDataSource, applying filterHttpCode rather than
 * onlyFilterHttpCode, and returns the Observable from load(); uid is an Int here.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

class UserReposity : BaseReposity<UserService>() {
    fun getUserInfo(uid: Int): Observable<UserInfoModel> {
        return SimpleDataSource<UserInfoModel> {
            apiService.getUserInfo(uid).filterHttpCode()
        }.load()
    }

}
