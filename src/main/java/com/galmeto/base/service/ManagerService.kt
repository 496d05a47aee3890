/*
 * Declares Retrofit form-encoded POST calls for two group endpoints, /live/groupadmin and
 * /live/groupmanage. Each endpoint is declared twice with the same fields but a different response
 * type. One form parses a CommonListResult of MangerModel rows and the other a single
 * CommonParseModel of CommonModel, so the caller picks the method that matches the body it expects
 * back. Every method carries the same AutoApi and RenovaceThread annotations, which set
 * filterCommonParseModel to false and the observe thread strategy to MAIN.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ManagerService {

    /**
     * Sends uid, type, adminUid and cpi as form fields, and Retrofit URL-encodes each value
     * because none is marked encoded.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupadmin")
    fun groupadminList(@Field("uid") uid: String,
                         @Field("type") type: String,
                         @Field("adminUid") adminUid: String,
                         @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>


    /**
     * Same path and fields as groupadminList; only the parsed response type differs.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupadmin")
    fun groupadmin(@Field("uid") uid: String,
                       @Field("type") type: String,
                       @Field("adminUid") adminUid: String,
                       @Field("cpi") cpi: String): Observable<CommonParseModel<CommonModel>>

    /**
     * Adds command and dellUid to the groupadmin fields; every argument is a non-null String, so
     * all six fields are always sent.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    fun getGroupManageList(@Field("uid") uid: String,
                           @Field("adminUid") adminUid: String,
                           @Field("command") command: String,
                           @Field("type") type: String,
                           @Field("dellUid") dellUid: String,
                           @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>

    /**
     * Same request as getGroupManageList, parsed as one CommonParseModel instead of a list.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    fun getGroupManage(@Field("uid") uid: String,
                       @Field("adminUid") adminUid: String,
                       @Field("command") command: String,
                       @Field("type") type: String,
                       @Field("dellUid") dellUid: String,
                       @Field("cpi") cpi: String): Observable<CommonParseModel<CommonModel>>


}
