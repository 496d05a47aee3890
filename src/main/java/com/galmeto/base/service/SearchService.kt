/*
 * Declares the Retrofit endpoints that SearchReposity calls, one method per request. Every method
 * returns an RxJava Observable of either CommonParseModel or CommonListResult. Each also carries
 * RenovaceThread with observeThread MAIN and AutoApi with filterCommonParseModel set to false, on
 * top of its HTTP annotations. The wire name of each parameter is the one given in its Field or
 * Query annotation, not the Kotlin name.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchService {
    /**
     * Retrofit requires FormUrlEncoded whenever Field parameters are used; uid, rid and secret go
     * in the request body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * The whole uids String becomes one form field; nothing in this layer splits or joins it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q102/view_anchor_isliving")
    @AutoApi(filterCommonParseModel = false)
    fun getBrowseList(@Field("uids") uids: String): Observable<CommonListResult<SearchBroweModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(@Field("uid") uid: String,
                           @Field("adminUid") adminUid: String,
                           @Field("command") command: String,
                           @Field("type") type: String,
                           @Field("dellUid") dellUid: String,
                           @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>


    /**
     * This is the only GET here, so uid travels as a query parameter and there is no
     * FormUrlEncoded, which Retrofit allows only on body-carrying requests.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q100/searchintlis")
    @AutoApi(filterCommonParseModel = false)
    fun getInterested(@Query("uid") uid: String): Observable<CommonListResult<SearchModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(@Field("uid") uid: String,
                  @Field("followuid") followuid: String,
                  @Field("type") type: String,
                  @Field("rename") rename: String): Observable<CommonParseModel<Any>>


    /**
     * cpi is declared Int here, and Retrofit converts it to text for the form body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/search")
    @AutoApi(filterCommonParseModel = false)
    fun startSearch(@Field("uid") uid: String,
                   @Field("kws") kws: String,
                   @Field("cpi") cpi: Int): Observable<CommonListResult<SearchModel>>
}
