/*
 * Declares the single-field form POST used by LevelInfoReposity, which returns an Observable of
 * CommonParseModel<LevelModel>.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Like the other services here, it sets filterCommonParseModel to false and leaves the envelope
 * for onlyFilterHttpCode in the repository.
 */
interface LevelInfoService {

    /*    /q100/ulevel 用户等级
    参数列表
    参数名称    参数类型    说明
    uid    String    用户ID
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/ulevel")
    @AutoApi(filterCommonParseModel = false)
    fun getLevelInfo(@Field("uid") uid: String) : Observable<CommonParseModel<LevelModel>>
}
