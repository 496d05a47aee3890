package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * User info by uid alone, for UserReposity; the same settings endpoint as MineService, without the
 * token field.
 */
interface UserService {

    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field(value = "uid", encoded = true) uid: Int): Observable<CommonParseModel<UserInfoModel>>
}
