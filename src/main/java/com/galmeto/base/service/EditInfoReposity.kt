/*
 * Wraps the profile-editing calls of EditInfoService as Observables for callers. Each method
 * builds a SimpleDataSource whose block calls the matching apiService method, passes the result
 * through onlyFilterHttpCode, and returns what load() produces. The class declares no fields of
 * its own.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The type argument makes the inherited apiService an EditInfoService, so each call here resolves
 * to one of its endpoints.
 */
open class EditInfoReposity : BaseReposity<EditInfoService>() {

    /**
     * 获取编辑个人资料所需信息
     */
    fun getMultInfo(uid: String): Observable<CommonParseModel<MultInfoModel?>> {
        return SimpleDataSource<CommonParseModel<MultInfoModel?>> {
            onlyFilterHttpCode(apiService.getMultInfo(uid))
        }.load()
    }

    /**
     * 获取用户资料
     */
    fun getUserInfo(uid: Int, token: String): Observable<CommonParseModel<UserInfoModel?>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel?>> {
            onlyFilterHttpCode(apiService.getUserInfo(uid, token))
        }.load()
    }

    /**
     * 修改用户资料
     */
    fun updateUserInfo(
        uid: Int,
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        province: String,
        city: String
    ): Observable<CommonParseModel<Any?>> {
        return SimpleDataSource<CommonParseModel<Any?>> {
            // The seven values are positional and mostly Strings, so swapping two of them would
            // still compile but send the wrong form fields.
            onlyFilterHttpCode(
                apiService.updateUserInfo(
                    uid,
                    nickname,
                    age,
                    sign,
                    sex,
                    province,
                    city
                )
            )
        }.load()
    }
}
