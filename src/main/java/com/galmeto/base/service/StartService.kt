/*
 * Declares the Retrofit endpoints behind StartReposity: automatic and password login, oneKeyLogin,
 * openclientlogin, a boot image, a host configuration fetched from a path the caller gives, and a
 * version check. Each returns an Observable of CommonParseModel and is marked with
 * RenovaceThread(MAIN) and AutoApi(filterCommonParseModel = false).
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.calrovel.live.model.UpDataModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface StartService {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * while the paths that start with a slash resolve from the host root. uid is sent already
     * encoded.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/autoLogin")
    @AutoApi(filterCommonParseModel = false)
    fun autoLogin(@Field("uid", encoded = true)uid: String): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/qidong")
    @AutoApi(filterCommonParseModel = false)
    fun getBootImg():Observable<CommonParseModel<BootModel>>

    /**
     * The {url} placeholder takes the whole relative path. With encoded = true, slashes in url are
     * kept as given, so a value such as a/b.json reaches the nested path instead of becoming
     * a%2Fb.json.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("{url}")
    @AutoApi(filterCommonParseModel = false)
    fun getHostConfig(@Path(value = "url",encoded = true) url:String):Observable<CommonParseModel<HostConfig>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/version")
    @AutoApi(filterCommonParseModel = false)
    fun getVersion(@Field("app") app: String,
                   @Field("os") os: String,
                   @Field("n") n: String):Observable<CommonParseModel<UpDataModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/login")
    @AutoApi(filterCommonParseModel = false)
    fun login(@Field("account") account:String,
              @Field("password") password:String,
              @Field("imei") imei:String):Observable<CommonParseModel<LoginModel>>

    /**
     * The Kotlin parameter appkey is sent under the field name appKey, so renaming either side
     * means checking the annotation.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/syloginv2")
    @AutoApi(filterCommonParseModel = false)
    fun oneKeyLogin(@Field("appId") appId:String,
                    @Field("appKey") appkey: String,
                    @Field("accessToken") accessToken:String,
                    @Field("imei") imei: String):Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @AutoApi(filterCommonParseModel = false)
    fun openclientlogin(@Field("referer")  referer: String,
                        @Field("nickname") nickname: String,
                        @Field("headimgurl") headimgurl: String,
                        @Field("sex") sex: String,
                        @Field("imei") imei: String,
                        @Field("token") token: String):Observable<CommonParseModel<LoginModel>>
}
