/*
 * Declares the Retrofit form-POST endpoints that SettingReposity uses to change a password with an
 * SMS code, send feedback and request an overseas SMS. All three return an Observable of
 * CommonParseModel and are marked with RenovaceThread observing on ThreadStrategy.MAIN.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SettingService {
    /**
     * Sent as five separate form fields; the password goes into the body exactly as given, with no
     * change made in this interface.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/changePasswordBySms")
    @AutoApi(filterCommonParseModel = false)
    fun changePasswordBySms(@Field("uid") uid: String,
                            @Field("cellphone") cellphone: String,
                            @Field("smsCode") smsCode: String,
                            @Field("smsId") smsId: String,
                            @Field("password") password: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q101/feedBack")
    @AutoApi(filterCommonParseModel = false)
    fun feedBack(@Field("uid") uid: String,
                 @Field("contact") contact: String,
                 @Field("content") content: String) :Observable<CommonParseModel<Any>>


    /**
     * Unlike the other two, this uses AutoApi with its defaults rather than filterCommonParseModel
     * = false. Every Field also has encoded = true, so Retrofit sends the values without
     * URL-encoding them again, and callers must pass them already encoded.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendSmsOverseas")
    @AutoApi()
    fun sendSmsOverseas(@Field("uid", encoded = true) uid: String,
                   @Field("cellphone", encoded = true) cellphone: String,
                   @Field("type", encoded = true) type: String,
                   @Field("areaCode", encoded = true) areaCode:String): Observable<CommonParseModel<SmsOverseas>>

}
