/*
 * Declares one Retrofit form POST to /q100/guardlist that sends four fields and yields an
 * Observable of CommonListResult<GuardianModel>, with MAIN as the observe strategy and
 * filterCommonParseModel off.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.common.CommonListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * cpi is an Int, so Retrofit writes its decimal text into the form, while type goes out as any
 * String the caller gives.
 */
interface GuardListService {

    /*
    uid
    用户id
    mid
    主播id
    type
    cpi
    分页，当前页面
    */

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/guardlist")
    @AutoApi(filterCommonParseModel = false)
    fun getGuardList(
        @Field("uid")
        uid: String,
        @Field("mid")
        mid: String,
        @Field("type")
        type: String,
        @Field("cpi")
        cpi: Int
    ): Observable<CommonListResult<GuardianModel>>
}
