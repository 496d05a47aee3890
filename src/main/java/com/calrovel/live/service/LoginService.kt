/*
 * Declares the two form-encoded POST endpoints of the login flow: one sends an SMS code for a
 * phone number with its type and area code, and one logs in with that code. Each returns an
 * Observable of CommonParseModel wrapping the result, which LoginReposity unwraps.
 */
package com.calrovel.live.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every field is marked encoded = true, so Retrofit sends the values as given without URL-encoding
 * them again, and callers must pass already-encoded text.
 */
interface LoginService {

    /**
     *  发送验证码
     */
    @POST("/live/sendSmsOverseas")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    fun sendSmsOverseas(@Field(value = "cellphone", encoded = true) cellphone: String,
                        @Field(value = "type", encoded = true) type: String,
                        @Field(value = "areaCode", encoded = true) areaCode: String): Observable<CommonParseModel<SmsOverseas>>

    /***
     * 验证码登录
     */
    @POST("/live/login")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    fun login(@Field(value = "cellphone", encoded = true) cellphone: String,
              @Field(value = "code", encoded = true) code: String,
              @Field(value = "cid", encoded = true) cid: String,
              @Field(value = "app", encoded = true) app: String): Observable<CommonParseModel<LoginModel>>
}
