/*
 * Declares the Retrofit endpoints that TabMenuReposity calls, one method per request, each
 * returning an RxJava Observable of the parsed body. Every method carries RenovaceThread with
 * observeThread set to ThreadStrategy.MAIN. All methods except getAvroom set AutoApi
 * filterCommonParseModel to false, while getAvroom uses AutoApi's defaults. Most endpoints are
 * form-encoded POSTs built from Field parameters; getAnnounce is a GET with a query parameter, and
 * getAvroom posts a caller-built RequestBody. Paths begin with a slash, which Retrofit resolves
 * against the host of its base URL rather than appending to the base path.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.calrovel.live.model.UpDataModel
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TabMenuService {
    /**
     * encoded = true tells Retrofit the uid value is already URL-encoded, so it is sent as given;
     * token is still encoded by Retrofit.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field("uid", encoded = true) uid: String, @Field("token") token:String): Observable<CommonParseModel<UserInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q101/oncemsg")
    fun getOnceMsg(@Field("uid") uid: String): Observable<CommonParseModel<ActiveModel>>

    /**
     * The Kotlin parameter rid is bound to the form field token, so the server receives it under
     * that name.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/isPotential")
    fun getRecharge(@Field("uid") uid: String,@Field("token") rid:String): Observable<CommonParseModel<FirstChangeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/switchs")
    fun getRechargeSwitch(@Field("uid") uid: String,@Field("posi") posi:String,@Field("token") rid:String): Observable<CommonParseModel<Switch>>

    /**
     * No FormUrlEncoded here: a GET carries no form body, so uid travels in the URL query string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @GET("/q100/announce")
    fun getAnnounce(@Query("uid") uid: String): Observable<CommonListResult<String>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/vip_level")
    fun gainNobState(@Field("uid") uid: String): Observable<CommonParseModel<NobModel>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/version")
    fun getVersion(@Field("app") app: String,@Field("os") os: String,@Field("n") n: String): Observable<CommonParseModel<UpDataModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/getAuthInfo")
    fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/grablist")
    fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

    /**
     * Body with a RequestBody sends the caller's bytes and content type as they are;
     * FormUrlEncoded is left off because Retrofit rejects a Body parameter on form-encoded
     * methods.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    @POST("/live/avroom")
    fun getAvroom(@Body requestBody: RequestBody): Observable<AvRoomModel>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/v1/q190/getAndroidSelfUid")
    fun getAndroidSelfUid(@Field("uid") uid: String): Observable<CommonParseModel<SelfUidModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/checkpwdroom")
    fun checkpwdroom(@Field("uid") uid: String,@Field("rid") rid: String,@Field("password") password: String): Observable<CommonParseModel<Any>>
}
