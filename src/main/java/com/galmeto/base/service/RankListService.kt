/*
 * Declares one Retrofit form-encoded POST to /q101/chart for the ranking list, observed with the
 * MAIN thread strategy.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * uid, posi, type and nfv are all Strings sent as form fields of the same names, with Retrofit
 * doing the URL encoding.
 */
interface RankListService {
    //排行榜
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q101/chart")
    fun getRankList(
            @Field("uid") uid: String,
            @Field("posi") posi: String,
            @Field("type") type: String,
            @Field("nfv") nfv: String
    ): Observable<CommonListResult<RankingListModel>>
}
