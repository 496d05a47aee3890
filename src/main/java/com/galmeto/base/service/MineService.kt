/*
 * Declares the Retrofit form-encoded POST calls behind MineReposity: settings-center user info,
 * the user's label list, using a label, and ID-card real-name verification. Every method uses the
 * same AutoApi and RenovaceThread annotations as the other services. Each returns an RxJava
 * Observable of a CommonParseModel or a CommonListResult.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Int fields such as uid, lid and is_cancel go out as decimal text, so uid 42 is sent as uid=42.
 */
interface MineService {

    /**
     * uid is marked encoded, so Retrofit sends it without URL-encoding it again; the Kotlin
     * parameter access_token goes out under the field name token.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field(value = "uid", encoded = true) uid: String,
                    @Field(value = "token") access_token: String): Observable<CommonParseModel<UserInfoModel>>


   //我的标签列表
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/Q100/userLabelList")
    fun userLabelList(@Field(value = "uid", encoded = true) uid: Int): Observable<CommonListResult<MineTitleModel>>

       //使用标签
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/Q100/useLabel")
    fun useLabel(@Field(value = "uid", encoded = true) uid: Int,
                 @Field(value = "lid", encoded = true) lid: Int,
                 @Field(value = "is_cancel", encoded = true) is_cancel: Int): Observable<CommonParseModel<Any>>
      //身份证实名认证
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/Openauth/cardRecognition")
    fun cardRecognition(
            @Field(value = "uid", encoded = true) uid: Int,
            @Field("name") name: String,
            @Field("cardId") cardId: String,
            @Field("cellphone") cellphone: String
    ): Observable<CommonParseModel<Any>>

}
