/*
 * Declares, as a Retrofit interface, the HTTP calls used around the live room: egg smashing, PK
 * and link-mic, pollen tasks, goddess voting, gifts and props, room membership, moderation,
 * invitations and stream push addresses. Each method maps its arguments onto the request only
 * through its annotations, so the name sent on the wire is the one in @Field or @Query, never the
 * Kotlin parameter name. Every method returns an RxJava Observable of a response model, mostly
 * CommonParseModel or CommonListResult, and carries @RenovaceThread with ThreadStrategy.MAIN. The
 * interface holds no state, so callers keep any order between calls, such as the link-mic steps of
 * request, reply, final confirmation and early end.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.EggyGameModel
import com.galmeto.base.bean.EggyHammerModel
import com.galmeto.base.bean.EggyRewardModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.LiaoTaModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PropModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.SpecialGiftModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.InviteModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomService {

// /v1/q170/smashEggPage (获取砸蛋游戏信息)
   @FormUrlEncoded
   @AutoApi(filterCommonParseModel = false)
   @POST("/v1/q170/smashEggPage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun smashEggPage(@Field("uid") uid: String): Observable<CommonParseModel<EggyGameModel>>

   /**
    * The count goes out as the String field "num", so callers format the number themselves; for
    * example, 10 is passed as "10". An empty string still sends "num=" with no value rather than
    * leaving the field out.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/smashEgg")
   fun smashEgg(@Field("uid") uid: String,@Field("num") num:String): Observable<CommonParseModel<EggyRewardModel>>// /v1/q170/smashEgg (砸蛋)

// /v1/q170/buyHammer (购买锤子)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/buyHammer")
   fun buyHammer(@Field("uid") uid: String,@Field("num") page:String): Observable<CommonParseModel<EggyHammerModel>>

// /v1/q170/propIntroduce (道具说明)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/propIntroduce")
   fun propIntroduce(@Field("uid") uid: String): Observable<CommonListResult<PropModel>>

// /v1/q170/getCollectionRank (巫妹魅力值)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/getCollectionRank")
   fun getCollectionRank(@Field("uid") uid: String, @Field("type") type: Int): Observable<CommonListResult<CollectionModel>>

// /v1/q170/sendPKrequest (连麦pk安全退出)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/sendPKrequest")
   fun sendPKRequest(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("sure_PK") sure_PK: String): Observable<CommonParseModel<PKRequestBean>>

// /v1/q170/getRedPacketInfo
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/getRedPacketInfo")
   fun getRedPacketInfo(@Field("uid") uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>>

// /v1/q170/getRedPackets
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/v1/q170/getRedPackets")
   fun getRedPackets(@Field("uid") uid: String): Observable<CommonParseModel<OpenRedEnvelopeModel>>

// /q100/anchorannounce (滚动信息)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/anchorannounce")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun anchorannounce(@Field("uid") uid: String): Observable<CommonListResult<String>>

// /v1/q170/getPKsteamurl (获取流水推送地址)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q170/getPKsteamurl")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getPKsteamurl(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<PKStreamModel>>

// /v1/Q170/chosePKType (主播选择pk)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/Q170/chosePKType")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun chosePKType(@Field("uid") uid: String): Observable<CommonParseModel<ChoosePKModel>>

// /v1/q1130/sendLMRequest (主播连麦发起)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q1130/sendLMRequest")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun sendLMRequest(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>
// /v1/q170/anchorLmStatus (查看主播连麦状态)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q170/anchorLmStatus")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun anchorLmStatus(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

// /v1/q1130/responseLM (主播连麦答复)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q1130/responseLM")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun responseLM(@Field("uid") uid: String, @Field("auid") auid: String, @Field("status") status: Int): Observable<CommonParseModel<Any>>
// /v1/q1130/endLM (连麦/pk提前结束)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q1130/endLM")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun endLM(@Field("uid") uid: String): Observable<CommonParseModel<Any>>
// /v1/q1130/sureToMix (主播连麦最终确定)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q1130/sureToMix")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun linkMicSureToMix(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>
// /v1/q170/sureToMix (主播pk最终确定)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q170/sureToMix")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun sureToMix(@Field("uid") uid: String, @Field("pk_id") pk_id: Int, @Field("status") status: Int, @Field("is_pkAgain") is_pkAgain: Int, @Field("old_pk_id") old_pk_id: Int): Observable<CommonParseModel<Any>>
// /v1/q1130/collectPollen 采集花粉
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q1130/collectPollen")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun collectPollen(@Field(value = "uid", encoded = true) uid: Int, @Field(value = "auid", encoded = true) auid: Int): Observable<CommonParseModel<CollectPollenModel>>


// /v1/Q1130/pollenAnchorTask 主播花粉任务
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/Q1130/pollenAnchorTask")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun pollenAnchorTask(@Field(value = "uid", encoded = true) uid: Int, @Field(value = "auid", encoded = true) auid: Int): Observable<CommonParseModel<PollenTaskModel>>

// /v1/Q180/fansSignIn 捧场签到
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/Q180/fansSignIn")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun fansSignIn(@Field(value = "uid", encoded = true) uid: Int,@Field(value = "auid", encoded = true) auid: Int): Observable<CommonParseModel<FansCheckModel>>

// /v1/q180/isCanSendCoin (判断是否可以发送撩一下骚气值)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q180/isCanSendCoin")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun isCanSendCoin(@Field("uid") uid: String,@Field("auid") auid: String): Observable<CommonParseModel<LiaoTaModel>>

// 您收到一封线下自习营的邀请函  /v1/q180/userResponseCoin (用户是否响应线下邀约)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q180/userResponseCoin")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun userResponseCoin(@Field("uid") uid: String,@Field("auid") auid: String,@Field("status") status: String): Observable<CommonParseModel<Any>>

// /v1/q190/pickGoddessPage(获取选女神活动首页)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("v1/q190/pickGoddessPage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun pickGoddessPage(@Field("uid") uid: String,@Field("is_new") is_new: Int): Observable<CommonParseModel<PickGoddessPageModel>>

// /v1/q190/pickGoddessMonthList(获取选女神投票排行榜)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q190/pickGoddessMonthList")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun pickGoddessMonthList(@Field("uid") uid: String): Observable<CommonListResult<PickRankModel>>

// /v1/q190/pickGoddess(选女神)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("v1/q190/pickGoddess")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun pickGoddess(@Field("uid") uid: String,@Field("goddess") goddess: Int,@Field("type") type: Int,@Field("is_new") is_new: Int): Observable<CommonParseModel<PickGoddessModel>>

// /v1/q190/pickGoddessRecord(选女神记录)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q190/pickGoddessRecord")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun pickGoddessRecord(@Field("uid") uid: String): Observable<CommonListResult<PickHistoryModel>>

// /v1/q190/isPickAward(查询选女神中奖)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("v1/q190/isPickAward")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun isPickAward(@Field("uid") uid: String): Observable<CommonParseModel<PickGoddessRewardModel>>

// /v1/q150/goddessListPage(排行榜)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q150/goddessListPage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getGoddessListPage(@Field("uid") uid: String,@Field("goddess") goddess: Int,@Field("cpi") cpi: Int,@Field("limit") limit: Int): Observable<CommonParseModel<GoddessListModel>>


// /v1/q150/goddessHeadPage(排行榜头部)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/v1/q150/goddessHeadPage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getGoddessHeadPage(@Field("uid") uid: String): Observable<CommonParseModel<GoddessHeadModel>>

   @AutoApi
   @FormUrlEncoded
   @POST("/q100/getAuthInfo")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>

   /**
    * Both ids are Strings, so numeric ids must be turned into text by the caller. The form body
    * carries uid first and auid second, in parameter order. An empty auid is still sent as an
    * empty field.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/getRoomInfo")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getRoomInfo(@Field("uid") uid: String,@Field("auid") auid: String): Observable<CommonParseModel<RoomInfoModel>>

   /**
    * The response type is GiftListModel itself, not wrapped in CommonParseModel like its
    * neighbours. Whatever wrapper fields the server sends must therefore be modelled inside
    * GiftListModel.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/grablist")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

   /**
    * Only the uid is sent; the result is a GiftPackModel wrapped in CommonParseModel.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q101/rucksack")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun rucksack(@Field("uid") uid: String): Observable<CommonParseModel<GiftPackModel>>

   @AutoApi
   @FormUrlEncoded
   @POST("/q100/useprop")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getUseprop(@Field("uid") uid: String,@Field("auid") auid: String,@Field("field") field: String,@Field("contents") contents: String): Observable<CommonParseModel<UsepropConfigModel>>
   // 7、allprice接口：获取可以使用的道具接口。 -->入参 uid,返区
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/allprice")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getAllprice(@Field("uid") uid: String): Observable<CommonParseModel<UsepropConfigModel>>

   /**
    * Unlike most calls here, rid comes before uid in both the signature and the form body. A
    * caller passing positional arguments must follow this order, because swapping them sends each
    * id under the other's name without any compile error.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/outroom")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getOutRoom(@Field("rid") rid: String,@Field("uid") uid: String): Observable<CommonParseModel<Any>>

   /**
    * Every argument is a String, including cpi and is_list, so numbers and flags are formatted by
    * the caller; for example, a cpi of 2 is passed as "2". The response is decoded as
    * CommonListResult of MemberModel rather than CommonParseModel.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/roommember")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getRoomMember(@Field("rid") rid: String,@Field("cpi") cpi: String,@Field("uid") uid: String,@Field("is_list") is_list: String):Observable<CommonListResult<MemberModel>>

   /**
    * Four String form fields are sent in parameter order. auid_red_id keeps its underscore
    * spelling on the wire, exactly as written in the annotation.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q101/sharecallback")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun sharecallback(@Field("uid") uid: String,@Field("sharer") sharer: String,@Field("share_type") share_type: String,@Field("auid_red_id") auid_red_id: String): Observable<CommonParseModel<Any>>

   @AutoApi
   @POST("/live/startlive")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getStartLive(@Body requestBody: RequestBody): Observable<StartLiveModel>


   /**
    * Like getStartLive, this posts a caller-built RequestBody unchanged and decodes the reply
    * directly as EndLiveModel. Any fields the server expects must therefore already be inside the
    * body the caller builds.
    */
   @AutoApi
   @POST("/live/endlive")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun endlive(@Body requestBody:RequestBody): Observable<EndLiveModel>


   /**
    * This takes a raw RequestBody like getStartLive, but its reply is wrapped in CommonParseModel
    * of PushUrlModel.
    */
   @AutoApi
   @POST("/slive/smpushurl")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getSmPushUrl(@Body requestBody:RequestBody): Observable<CommonParseModel<PushUrlModel>>


   /**
    * This has the same shape as getSmPushUrl, a raw body in and CommonParseModel of PushUrlModel
    * out, but posts to the /slive/mypushurl path instead.
    */
   @AutoApi
   @POST("/slive/mypushurl")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getMypushurl(@Body requestBody:RequestBody): Observable<CommonParseModel<PushUrlModel>>

    /**
     * 举报用户
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/report")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getReport(@Field("uid") uid: String,@Field("ruid") ruid: String,@Field("reason") reason: String,@Field("is_anchor") is_anchor: Boolean): Observable<CommonParseModel<Any>>

   /**
    * 设置封1小时
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/live/setnospeaking")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun setnospeaking(@Field("uid") uid: String,@Field("delluid") delluid: String,@Field("crid") crid: String,@Field("type") type: String,@Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

   /**
    * 设置封1小时
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/q101/setnologin")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun setnologin(@Field("delluid") delluid: String,@Field("uid") uid: String): Observable<CommonParseModel<Any>>

   /**
    * The Kotlin names and the wire names are crossed here. The String peerId is sent as "uid",
    * while the Int named uid is sent as "muid" in decimal form, so 42 goes out as muid=42. When
    * calling by position, the first argument is therefore the one the server receives as uid.
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/q100/uinfo")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getRoomUserInfo(@Field("uid") peerId: String,@Field("muid") uid: Int,@Field("auid") auid: String): Observable<CommonParseModel<UinfoModel>>

   /**
    * All six values are Strings. The wire names mix spellings, with adminUid and dellUid in camel
    * case and the rest in lower case, and they must stay exactly as the server expects them.
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/live/groupmanage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getGroupManage(@Field("uid") uid: String,@Field("adminUid") adminUid: String,@Field("command") command: String,@Field("type") type: String,@Field("dellUid") dellUid: String,@Field("cpi") cpi: String):Observable<CommonParseModel<Any>>

   /**
    * As a GET, this has no body. The four values are appended to the URL as query parameters,
    * which Retrofit encodes for URLs, so they can be seen in the request URL. An empty string
    * still adds the key with no value.
    */
   @AutoApi(filterCommonParseModel = false)
   @GET("/q100/roomLunbo")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun roomLunbo(@Query("uid") uid: String,@Query("auid") auid: String,@Query("posi") posi: String,@Query("auth") auth: String): Observable<CommonListResult<BannerModel>>

   /**
    * This sends uid, inviteid and inputtype as GET query parameters. iscaninvite below sends the
    * same three names as a POST form body.
    */
   @AutoApi(filterCommonParseModel = false)
   @GET("/invite/inviteUser")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun inviteUser(@Query("uid") uid: String,@Query("inviteid") inviteid: String,@Query("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

   /**
    * Only this group call decodes its reply as CommonParseModel of InviteModel; the other group
    * calls here return CommonParseModel of Any.
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/live/groupadmin")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun groupadmin(@Field("uid") uid: String,@Field("type") type: String,@Field("adminUid") adminUid: String,@Field("cpi") cpi: String): Observable<CommonParseModel<InviteModel>>

   /**
    * Only uid is sent. The reply is CommonParseModel of Any, so callers can read only its generic
    * wrapper without a typed payload.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/destroyGroup")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun destroyGroup(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

   /**
    * This posts the same three fields that inviteUser sends as query parameters. Callers can
    * therefore pass the same values to both calls.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/invite/iscaninvite")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun iscaninvite(@Field("uid") uid: String,@Field("inviteid") inviteid: String,@Field("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

   /**
    * The wire names differ from the parameter names: showId is sent as "uid" and timespan as
    * "endTS", while adminUid keeps its own name. Callers must supply the value the server reads as
    * endTS in the timespan argument.
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/slive/appControlLiveSteam")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun setControlLiveSteam(@Field("adminUid") adminUid: String,@Field("uid") showId: String,@Field("endTS") timespan: String): Observable<CommonParseModel<Any>>

   /**
    * The device identifier is sent in the "imei" field next to uid. buyfreegrab sends the same
    * field, so both calls should be given the same value.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q130/iscanbuyfreegrab")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun iscanbuyfreegrab(@Field("uid") uid: String,@Field("imei") imei: String): Observable<CommonParseModel<GetFreeGrabModel>>

   /**
    * grabid, num and round are Ints, which Retrofit sends as decimal text; grabid 5, num 2 and
    * round 1 become grabid=5, num=2, round=1. The getBuygrab call below instead takes grabid and
    * num as Strings.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q130/buyfreegrab")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun buyfreegrab(@Field("uid") uid: String,@Field("auid") auid: String,@Field("grabid") grabid: Int,@Field("num") num: Int,@Field("round") round: Int,@Field("imei") imei: String): Observable<CommonParseModel<BuyFreeGrabModel>>

   /**
    * times is a String, so a count such as 30 is passed as "30".
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q130/userwatchtask")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun userwatchtask(@Field("uid") uid: String,@Field("times") times: String): Observable<CommonParseModel<Any>>


   /**
    * Only uid is sent, and the reply is typed as CommonParseModel of Any.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q130/suspendtimer")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun suspendtimer(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

   /**
    * This posts to the same /live/enterroom path as getEnterRoom below and decodes the same
    * NewEnterModel. The differences are that this one passes filterCommonParseModel = false and
    * sends uid before rid.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/enterroom")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun enterroom(@Field("uid") uid: String,@Field("rid") rid: String,@Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

   /**
    * Only uid is sent; the reply is CommonParseModel of AftrtHtmlModel, with the type name used as
    * it stands.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/enterh5after")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun enterh5after(@Field("uid") uid: String): Observable<CommonParseModel<AftrtHtmlModel>>

   /**
    * Four String fields are sent, including type and rename; an empty rename still posts the field
    * with an empty value.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/follow")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun followUser(@Field("uid") uid: String,@Field("type") type: String,@Field("followuid") followuid: String,@Field("rename") rename: String):Observable<CommonParseModel<Any>>


   @AutoApi
   @FormUrlEncoded
   @POST("/live/enterroom")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getEnterRoom(@Field("rid") rid: String,@Field("uid") uid: String,@Field("secret") secret: String):Observable<CommonParseModel<NewEnterModel>>

   // /q100/buygrab (购买礼物)
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/buygrab")
   fun getBuygrab(
           @Field("uid") uid: String,
           @Field("auid") auid: String,
           @Field("isliver") isliver: Boolean,
           @Field("grabid") grabid: String,
           @Field("num") num: String,
          @Field("prop") prop: String
   ): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

// /q140/getSpeciallist (获取所有的特权礼物信息和状态)
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @FormUrlEncoded
   @POST("/q140/getSpeciallist")
   @AutoApi(filterCommonParseModel = false)
   fun getSpecialGift(@Field("uid") uid: String): Observable<CommonParseModel<SpecialGiftModel>>

   //软件设置
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/q100/settingcenter")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun settingcenter(
           @Field("uid") uid: String
   ): Observable<CommonParseModel<UserInfoModel>>


   /**
    * The reply is decoded as UserAuthInfoModel. The separate getAuthInfo call posts to
    * /q100/getAuthInfo and decodes a different model, AuthInfoModel.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/userAuthInfo")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun userAuthInfo(
           @Field("uid") uid: String
   ): Observable<CommonParseModel<UserAuthInfoModel>>

   /**
    * app获取直播间开通了哪些权限
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/q100/mycapital")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getMyCapital(
           @Field("uid") uid: String
   ): Observable<CommonParseModel<MyCapitalModel>>


   /**
    * 我的金币余额明细
    */
   @AutoApi
   @FormUrlEncoded
   @POST("/q101/mycoinremain")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getMyCoin(
           @Field("uid") uid: String
   ): Observable<CommonParseModel<MyCoinNum>>

   /**
    * 获取一对一流水推流地址
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/getOneAnchorLiveRoomData")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getOneLiveModel(@Field("uid") uid: String,@Field("auid") auid: String): Observable<CommonParseModel<LiveModel>>

   /**
    * Only uid is sent; the reply is decoded as CommonParseModel of QrCodeModel.
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/live/getQrCodeImage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun getQrCodeImage(@Field("uid") uid: String):Observable<CommonParseModel<QrCodeModel>>

   /**
    * 获取累失者数据
    */
   @AutoApi(filterCommonParseModel = false)
   @FormUrlEncoded
   @POST("/allactivity/lostRaidersPage")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun lostRaidersPage(@Field(value = "uid", encoded = true) uid: Int, @Field(value = "page", encoded = true) page: Int, @Field(value = "limit", encoded = true) limit: Int): Observable<CommonParseModel<RaiderModel>>


   /**
    * The wire names differ from the parameter names: uid is sent as "auid" and othersId as
    * "others", while command is sent under its own name. Callers must pass values in the form the
    * server expects for those names.
    */
   @FormUrlEncoded
   @AutoApi(filterCommonParseModel = false)
   @POST("/slive/mixtwostream")
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   fun mixtwostream(@Field("auid") uid: String, @Field("others") othersId: String,
                    @Field("command") command: String): Observable<CommonParseModel<Any>>

   /**
    * 加入/移除黑名单
    */
   @FormUrlEncoded
   @RenovaceThread(observeThread = ThreadStrategy.MAIN)
   @POST("/live/dellblacklist")
   @AutoApi
   fun optionBlackList(@Field("uid") uid: Int, @Field("buid") buid: Int, @Field("command") command: String): Observable<CommonParseModel<Any>>
}
