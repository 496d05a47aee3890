package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 粉丝团相关接口
 */
interface FansChatService {

    /**
     * 获取粉丝简要列表
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/fansBriefList")
    fun fansBriefList(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<FansListModel?>>

    /**
     * 获取禁言用户列表
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/fansGroupManagement")
    fun fansGroupManagement(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonListResult<ChatFansModel?>>

    /**
     * 粉丝团禁言操作
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/fansGroupNoSpeaking")
    fun fansGroupNoSpeaking(
        @Field("uid", encoded = true) uid: Int,
        @Field("delluid", encoded = true) delluid: String,
        @Field("auid") auid: String,
        @Field("command") command: String
    ): Observable<CommonParseModel<Any?>>

    /**
     * 获取粉丝列表
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/fansList")
    fun fansList(
        @Field("uid", encoded = true) uid: Int,
        @Field("auid") auid: String,
        @Field("cpi", encoded = true) cpi: Int,
        @Field("limit", encoded = true) limit: Int
    ): Observable<CommonListResult<FansModel?>>

    /**
     * 粉丝团改名列表
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/fansNameManagement")
    fun fansNameManagement(
        @Field("auid",encoded = true) auid: Int
    ): Observable<CommonParseModel<FansChatNameModel?>>

    /**
     * 粉丝签到
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/Q180/fansSignIn")
    fun fansSignIn(
        @Field("uid",encoded = true) uid: Int,
        @Field("auid",encoded = true) auid: Int
    ): Observable<CommonParseModel<FansCheckModel?>>

    /**
     * 获取首页粉丝团列表
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/homeFansGroupPage")
    fun homeFansGroupPage(
        @Field("uid",encoded = true) uid: Int
    ): Observable<CommonParseModel<FansChatListModel?>>

    /**
     * 是否能进入粉丝团
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/isCanInFansGroup")
    fun isCanInFansGroup(
        @Field("uid",encoded = true) uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<JoinChatModel?>>

    /**
     * 获取直播间粉丝团资料
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/liveFansGroupPage")
    fun liveFansGroupPage(
        @Field("uid",encoded = true) uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<FansChatGroupModel?>>

    /**
     * 领取粉丝等级礼物
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/Q180/receiveReward")
    fun receiveReward(
        @Field("uid",encoded = true) uid: Int,
        @Field("lv",encoded = true) lv: Int
    ): Observable<CommonParseModel<FansGroupRewardModel?>>

    /**
     * 粉丝团改名
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/v1/q180/updateFansName")
    fun updateFansName(
        @Field("auid",encoded = true) auid: Int,
        @Field("fansName",encoded = true) fansName: String
    ): Observable<CommonParseModel<Any?>>
}
