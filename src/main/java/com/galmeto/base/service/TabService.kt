/*
 * Declares the Retrofit endpoints behind TabReposity, each a form-encoded POST whose Field
 * parameters become form fields with the given names and whose result is an RxJava Observable.
 * Each carries RenovaceThread with observeThread ThreadStrategy.MAIN, and AutoApi with
 * filterCommonParseModel set to false. Two endpoints return a single CommonParseModel, and three
 * return a CommonListResult.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TabService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/enterroom")
    fun enterroom(@Field("uid") uid: String, @Field("rid") rid: String,@Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/follow")
    fun setFollow(@Field("uid") uid: String, @Field("followuid") followuid: String,@Field("type") type: String,@Field("rename") rename: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/lunbo")
    fun getBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>

    /**
     * limit and posi are typed String, so they are posted as the caller's text with no numeric
     * check on this side.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/livelist")
    fun getRmLiveList(@Field("uid") uid: String, @Field("posi") posi: String,@Field("limit") limit: String,@Field("iscryptshow") iscryptshow: String,@Field("cpi") cpi: String): Observable<CommonListResult<LiveModel>>

    /**
     * The field names here mix camelCase (adminUid, dellUid) with lowercase ones; values are
     * posted under these literal keys, so they must match the server's names exactly.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    fun getGroupManageList(@Field("uid") uid: String,@Field("adminUid") adminUid: String,@Field("command") command: String,@Field("type") type: String,@Field("dellUid") dellUid: String,@Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>
}
