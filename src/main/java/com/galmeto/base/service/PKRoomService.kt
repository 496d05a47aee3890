/*
 * Declares the Retrofit form-encoded POST calls for a live room PK under /v1/q170, although
 * randPK's path is written /v1/Q170. They cover progress, sending and answering a PK request, the
 * anchor list with posi and input fields, random PK, both sides' status and the match list. Each
 * method carries AutoApi with filterCommonParseModel false and RenovaceThread with the MAIN
 * observe strategy. Each returns an RxJava Observable of a CommonParseModel or a CommonListResult.
 * Some Kotlin parameter names differ from the fields sent, so the Field annotation, not the
 * parameter name, sets the wire name.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Field names to keep in mind: getPKProgress sends myUid as uid and anchorUid as auid,
 * sendPKRequest sends isPkAgain as is_pkAgain, and getPKStatus sends its uid parameter as auid.
 * Ids such as pk_id, old_pk_id and end_pk_id are Ints sent as decimal text.
 */
interface PKRoomService {
    /**
     * 查询直播间PK进度
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/getPKProgress")
    fun getPKProgress(
            @Field("uid") myUid: Int,
            @Field("auid") anchorUid: Int
    ): Observable<CommonParseModel<PKEnterRoomBean>>

    /**
     * 开启PK
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/sendPKrequest")
    fun sendPKRequest(
            @Field("uid") uid: String,
            @Field("ouid") ouid: String,
            @Field("sure_PK") sure_PK: String,
            @Field("is_pkAgain") isPkAgain: Int,
            @Field("end_pk_id") end_pk_id: Int

    ): Observable<CommonParseModel<PKRequestBean>>

    /**
     * 响应PK
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/responsePK")
    fun responsePK(
            @Field("uid") uid: Int,
            @Field("pk_id") pk_id: Int,
            @Field("status") status: Int,
            @Field("old_pk_id") old_pk_id: Int
    ): Observable<CommonParseModel<ResponsePKBean>>

    /**
     * PK主播列表
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/PKList")
    fun getPKList(
            @Field("uid") uid: Int,
            @Field("posi") posi: String,
            @Field("input") input: String
    ): Observable<CommonListResult<PKListBean>>

    /**
     * 随机一键PK
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/Q170/randPK")
    fun randPK(
            @Field("uid") uid: String
    ): Observable<CommonParseModel<PKRandomModel>>

    //获取PK双方PK状态
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/getPKStatus")
    fun getPKStatus(
            @Field("auid") uid: Int,
            @Field("stage") stage: Int
    ): Observable<CommonParseModel<PKStatus>>

    //获取PK比赛列表
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v1/q170/pkMatchList")
    fun pkMatchList(
            @Field("uid") uid: String
    ): Observable<CommonListResult<PKRaceModel>>


}
