/*
 * Declares the Retrofit endpoints for loading and saving profile data. Each method sends a
 * form-encoded POST, turns every parameter into a named form field, and returns an RxJava
 * Observable of CommonParseModel. All three carry the same RenovaceThread and AutoApi settings.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths start with a slash, so Retrofit resolves them from the base URL's host root and drops any
 * path in the base URL. Setting encoded = true on getUserInfo's uid only stops percent-encoding,
 * which changes nothing for an Int.
 */
interface EditInfoService {

    /**
     * 获取编辑个人资料所需信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getMultInfo")
    fun getMultInfo(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<MultInfoModel?>>

    /**
     * 获取个人资料
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(
        @Field(value = "uid", encoded = true) uid: Int,
        @Field("token") token: String
    ): Observable<CommonParseModel<UserInfoModel?>>

    /**
     * 修改个人资料
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/updateUserInfo")
    fun updateUserInfo(
        @Field("uid") uid: Int,
        @Field("nickname") nickname: String,
        @Field("age") age: String,
        @Field("sign") sign: String,
        @Field("sex") sex: String,
        @Field("province") province: String,
        @Field("city") city: String
    ): Observable<CommonParseModel<Any?>>

}
