/*
 * Declares the Retrofit form POST endpoints behind FollowFansReposity. Each method sends its
 * parameters as URL-encoded form fields under the names in its @Field annotations and returns an
 * RxJava Observable of either a CommonParseModel or a CommonListResult. All six set MAIN as the
 * RenovaceThread observeThread and set AutoApi's filterCommonParseModel to false. The repository
 * pairs these endpoints with the only-filter extensions rather than filterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FollowFansService {

    /*uid
    String
    用户id
    rid
    String
    频道号
    secret
    String
    房间密码*/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @AutoApi(filterCommonParseModel = false)
    fun enterroom(
        @Field("uid")
        uid: String,
        @Field("rid")
        rid: String,
        @Field("secret")
        secret: String
    ): Observable<CommonParseModel<NewEnterModel>>

    /**
     * Shares its parameters and its CommonListResult<CpncernModel> result with getFollowList, so
     * only the path tells them apart.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myfans")
    @AutoApi(filterCommonParseModel = false)
    fun getFansList(
        @Field("uid")
        uid: String,
        @Field("mid")
        mid: String,
        @Field("cpi")
        cpi: Int
    ): Observable<CommonListResult<CpncernModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myconcern")
    @AutoApi(filterCommonParseModel = false)
    fun getFollowList(
        @Field("uid")
        uid: String,
        @Field("mid")
        mid: String,
        @Field("cpi")
        cpi: Int
    ): Observable<CommonListResult<CpncernModel>>

    /**
     * cpi is a String here, unlike the Int cpi of the list calls above, so callers must supply it
     * already formatted as text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @AutoApi(filterCommonParseModel = false)
    fun getGroupManageList(
        @Field("uid")
        uid: String,
        @Field("adminUid")
        adminUid: String,
        @Field("command")
        command: String,
        @Field("type")
        type: String,
        @Field("dellUid")
        dellUid: String,
        @Field("cpi")
        cpi: String
    ): Observable<CommonListResult<MangerModel>>

    /**
     * iscryptshow is posted verbatim as a string field, and this side enforces no set of allowed
     * values.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/homepage")
    @AutoApi(filterCommonParseModel = false)
    fun getHomePageInfo(
        @Field("uid")
        uid: String,
        @Field("muid")
        muid: String,
        @Field("iscryptshow")
        iscryptshow: String
    ): Observable<CommonParseModel<UserInfoModel>>

    /**
     * type and rename are free strings that nothing in this interface restricts, so callers must
     * send values the server accepts.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/follow")
    @AutoApi(filterCommonParseModel = false)
    fun setFollow(
        @Field("uid")
        uid: String,
        @Field("followuid")
        followuid: String,
        @Field("type")
        type: String,
        @Field("rename")
        rename: String
    ): Observable<CommonParseModel<Any>>
}
