/*
 * Backs the live-room screens by turning each UI action into one call on RoomReposity, or on the
 * IM engine for joinGroup, and publishing the outcome through the MutableLiveData fields declared
 * below. Almost every request carries the current user id read from UserInfoManager, either as a
 * string or as an Int. No method returns a value, so observers of the matching LiveData receive
 * results. Failures go one of three ways: a message to the inherited showToastLiveData, a message
 * or code to a dedicated failure LiveData, or only a printed stack trace. Some results are wrapped
 * with request data such as the gift, field, share type or LiveModel so that the observer can
 * match a response to what was asked.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.calrovel.live.application.App
import com.calrovel.live.room.fragment.BaseRoomLiveFragment
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.imengine.ImEngine

import java.util.HashMap

/**
 * Both constructor arguments go to BaseViewModel unchanged. The class keeps no request state
 * besides its LiveData fields, so two overlapping calls of one method race, and whichever response
 * is posted last is what observers keep.
 */
class LiveRoomViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    /**
     * Filled only by getEnterRoom, with the requested LiveModel paired with the response. It is a
     * separate stream from enterModelLiveData, which enterroom fills.
     */
    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }
    val roomMemberLiveData by lazy { MutableLiveData<CommonListResult<MemberModel>>() }
    val followLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val priceLiveData by lazy { MutableLiveData<CommonParseModel<UsepropConfigModel>>() }
    /**
     * Carries the danmaku field that was asked for together with the purchase result.
     */
    val buyDanmakuLiveData by lazy { MutableLiveData<BuyDanmaku>() }
    val buyGiftLiveData by lazy { MutableLiveData<BuyGrabBean>() }
    val myCoinNumLiveData by lazy { MutableLiveData<MyCoinNum>() }
    val myCapitalLiveData by lazy { MutableLiveData<MyCapitalModel>() }
    val authInfoLiveData by lazy { MutableLiveData<AuthInfoModel>() }
    val userInfoLiveData by lazy { MutableLiveData<UserInfoModel>() }
    /**
     * Shared by getMypushurl and getSmPushUrl, so an observer cannot tell from the value alone
     * which request produced it.
     */
    val pushUrlLiveData by lazy { MutableLiveData<PushUrlModel>() }
    val startLiveLiveData by lazy { MutableLiveData<StartLiveModel>() }
    val outRoomData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val reportLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val partnerLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val liaoTALiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val afterH5LiveData by lazy { MutableLiveData<CommonParseModel<AftrtHtmlModel>>() }
    val mixtwostreamLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val isCanInviteLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    /**
     * Receives only the message of a RenovaceException raised by iscaninvite. Other error types
     * never reach it.
     */
    val isNoInviteLiveData by lazy { MutableLiveData<String>() }
    val freeGrabLiveData by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel>>() }
    val endLiveLiveData by lazy { MutableLiveData<EndLiveModel>() }
    val destroyGroupLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val rucksackLiveData by lazy { MutableLiveData<CommonParseModel<GiftPackModel>>() }
    val roomBannerLiveData by lazy { MutableLiveData<CommonListResult<BannerModel>>() }
    /**
     * Receives the raw RenovaceException code from a failed gift purchase, not a message.
     */
    val sendGiftErrorLiveData by lazy { MutableLiveData<Int>() }
    val errorInfoLiveData by lazy { MutableLiveData<String>() }
    val goddessHeadLiveData by lazy { MutableLiveData<CommonParseModel<GoddessHeadModel>>() }
    val goddessListLiveData by lazy { MutableLiveData<CommonParseModel<GoddessListModel>>() }
    val pickAwardLiveData by lazy { MutableLiveData<CommonParseModel<PickGoddessRewardModel>>() }
    val announceLiveData by lazy { MutableLiveData<CommonListResult<String>>() }
    val qrCodeLiveData by lazy { MutableLiveData<CommonParseModel<QrCodeModel>>() }
    val shareLiveData by lazy { MutableLiveData<ShareLiveModel>() }
    val redEnvelopeInfoLiveData by lazy { MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>() }
    val openRedEnvelopeModelLiveData by lazy { MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>() }
    val openRedEnvelopeFailedLiveData by lazy { MutableLiveData<String>() }
    val roomInfoLiveData by lazy { MutableLiveData<CommonParseModel<RoomInfoModel>>() }
    val pkRequestLiveData by lazy { MutableLiveData<CommonParseModel<PKRequestBean>>() }
    val pkRequestFailedLiveData by lazy { MutableLiveData<String>() }
    /**
     * Receives only the code of the response, not the response itself. linkMicSureToMixLiveData
     * below follows the same rule.
     */
    val sureToMixLiveData by lazy { MutableLiveData<Int>() }
    val linkMicSureToMixLiveData by lazy { MutableLiveData<Int>() }
    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    val liveModelLiveData by lazy { MutableLiveData<CommonParseModel<LiveModel>>() }
    val requestLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val responseLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val pKSteamUrlLiveData by lazy { MutableLiveData<CommonParseModel<PKStreamModel>>() }
    /**
     * Shares its name with the getGiftList method. A null posted here means the last load failed.
     */
    val getGiftList by lazy { MutableLiveData<GiftListModel>() }
    val choosePkLiveData by lazy { MutableLiveData<CommonParseModel<ChoosePKModel>>() }
    val userAuthInfoLiveData by lazy { MutableLiveData<CommonParseModel<UserAuthInfoModel>>() }
    val requestLinkMicFailedLiveData by lazy { MutableLiveData<String>() }
    val endLinkMicLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val fansCheckLiveData by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }
    val pollenTaskLiveData by lazy { MutableLiveData<CommonParseModel<PollenTaskModel>>() }
    val collectPollenLiveData by lazy { MutableLiveData<CommonParseModel<CollectPollenModel>>() }
    /**
     * Posted only when collectPollen fails with RenovaceException code 5001.
     */
    val collectFailLiveData by lazy { MutableLiveData<String>() }
    val raiderLiveData by lazy { MutableLiveData<CommonParseModel<RaiderModel>>() }


    /**
     * 获取主播连麦状态
     */
    fun anchorLmStatus(auid: String) {
        // The successful result is discarded, so this call only surfaces failures, as a toast.
        getRepo(RoomReposity::class.java)
            .anchorLmStatus(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ }, { showToastLiveData.postValue(it.message) })
    }

    /**
     * 获取系统公告
     */
    @SuppressLint("CheckResult")
    fun anchorannounce() {
        // Failures are only printed, so observers get nothing when the announcement request fails.
        getRepo(RoomReposity::class.java)
            .anchorannounce(UserInfoManager.getUserIdtoString())
            .subscribe({ announceLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 购买弹幕
     */
    @SuppressLint("CheckResult")
    fun buyDanmaku(auid: String, field: String, contents: String) {
        // The repository call is getUseprop. The field is wrapped with the result so the observer
        // knows which purchase the response belongs to.
        getRepo(RoomReposity::class.java)
            .getUseprop(UserInfoManager.getUserIdtoString(), auid, field, contents)
            .subscribe({ buyDanmakuLiveData.postValue(BuyDanmaku(field, it)) }, { showToastLiveData.postValue(it.message) })
    }

    /**
     * Pairs the field passed to buyDanmaku with the config model the server returned for it.
     */
    class BuyDanmaku(val field: String, val model: UsepropConfigModel)

    /**
     * 选择PK
     */
    @SuppressLint("CheckResult")
    fun chosePKType() {
        getRepo(RoomReposity::class.java)
            .chosePKType(UserInfoManager.getUserIdtoString())
            .subscribe({ choosePkLiveData.postValue(it) },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 领取花粉
     */
    @SuppressLint("CheckResult")
    fun collectPollen(auid: Int) {
        // Sends the numeric user id from getUserId rather than the string form. On success, the
        // model is posted and its own message is also shown as a toast.
        getRepo(RoomReposity::class.java)
            .collectPollen(UserInfoManager.getUserId(), auid)
            .subscribe({
                collectPollenLiveData.postValue(it)
                showToastLiveData.postValue(it.message)
            }, {
                // Errors that are not RenovaceException are dropped without a toast or a printed
                // trace. For example, code 5001 goes to collectFailLiveData, and code 4000 goes to
                // the toast.
                if (it is RenovaceException) {
                    if (it.code == 5001) {
                        collectFailLiveData.postValue(it.message)
                    } else
                        showToastLiveData.postValue(it.message)
                }
            })
    }

    /**
     * 解散群
     */
    @SuppressLint("CheckResult")
    fun destroyGroup() {
        getRepo(RoomReposity::class.java)
            .destroyGroup(UserInfoManager.getUserIdtoString())
            .subscribe({ destroyGroupLiveData.postValue(it) },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 断开连麦
     */
    fun endLM() {
        // On success, the model is posted first, and then a fixed disconnect text is shown,
        // whatever the server returned.
        getRepo(RoomReposity::class.java)
            .endLM(UserInfoManager.getUserIdtoString())
            .subscribe({ endLinkMicLiveData.postValue(it); showToastLiveData.postValue("连麦断开") },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 关播
     */
    @SuppressLint("CheckResult")
    fun endlive(watchCount: String, liveTime: String, ban: Boolean) {
        // Builds the form fields for the end-of-live body. admireCount is always sent as "0", and
        // the viewer count and duration pass through as the caller formatted them.
        val map = HashMap<String, String>()
        map.put("uid", UserInfoManager.getUserIdtoString())
        map.put("watchCount", watchCount)
        map.put("admireCount", "0")
        map.put("timeSpan", liveTime)

        // setBan copies the caller's flag onto the response before posting, so observers read it
        // from the model. Failures are only printed, so endLiveLiveData never fires on error.
        getRepo(RoomReposity::class.java)
            .endlive(RoomServiceExt.getRequestBody(map))
            .subscribe({ it.setBan(ban); endLiveLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 登录h5后回调信息
     */
    @SuppressLint("CheckResult")
    fun enterh5after() {
        getRepo(RoomReposity::class.java)
            .enterh5after(UserInfoManager.getUserIdtoString())
            .subscribe({ afterH5LiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 获取直播间信息
     */
    fun enterroom(rid: String, secret: String) {
        // Posts the raw response to enterModelLiveData, unlike getEnterRoom, which wraps it with a
        // LiveModel in entenModelLiveData.
        getRepo(RoomReposity::class.java)
            .enterroom(UserInfoManager.getUserIdtoString(), rid, secret)
            .subscribe({ enterModelLiveData.postValue(it) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 送出粉丝签到贡献度
     */
    @SuppressLint("CheckResult")
    fun fansSignIn(auid: Int) {
        // Like collectPollen, this sends the Int user id.
        getRepo(RoomReposity::class.java)
            .fansSignIn(UserInfoManager.getUserId(), auid)
            .subscribe({ fansCheckLiveData.postValue(it) },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 用户关注
     */
    @SuppressLint("CheckResult")
    fun followUser(followId: String, isSetFollow: Boolean) {
        // Converts the flag to the action string the request carries. For example, isSetFollow =
        // false sends "cancel".
        val action = if (isSetFollow) "follow" else "cancel"
        // The last argument is always an empty string.
        getRepo(RoomReposity::class.java)
            .followUser(UserInfoManager.getUserIdtoString(), action, followId, "")
            .subscribe({ it.type = action; followLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 套餐价格
     */
    @SuppressLint("CheckResult")
    fun getAllprice() {
        getRepo(RoomReposity::class.java)
            .getAllprice(UserInfoManager.getUserIdtoString())
            .subscribe({ priceLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 获取用户当前认证信息
     */
    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(RoomReposity::class.java)
            .getAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ authInfoLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 购买礼物
     */
    @SuppressLint("CheckResult")
    fun getBuygrab(auid: String, isliver: Boolean, giftModel: GiftModel, num: String) {
        // The prop flag of the gift is sent as its string form, and num is passed through as the
        // caller gave it.
        getRepo(RoomReposity::class.java)
            .getBuygrab(
                UserInfoManager.getUserIdtoString(),
                auid,
                isliver,
                giftModel.getId(),
                num,
                giftModel.getIs_prop().toString()
            )
            .subscribe({
                // The original GiftModel travels with the response, so the animation can be
                // matched to the gift that was bought.
                buyGiftLiveData.postValue(BuyGrabBean(giftModel, it))
            }, {
                // Every RenovaceException code is posted to sendGiftErrorLiveData, and only code
                // 502 also raises a toast. For example, 502 produces both, 403 produces only the
                // code, and a network IOException is only printed.
                if (it is RenovaceException) {
                    sendGiftErrorLiveData.postValue(it.code)
                    if (it.code == 502) showToastLiveData.postValue(it.message)
                }
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, onViewerFragmentListener: BaseRoomLiveFragment.OnViewerFragmentListener?) {
        // The room is addressed by the chat room id of liveModel, and the password is read from
        // App.secretPsd rather than passed in.
        getRepo(RoomReposity::class.java)
            .getEnterRoom(liveModel.getChatRoomId(), UserInfoManager.getUserIdtoString(), App.secretPsd)
            .subscribe({
                // The requested LiveModel is paired with the response, whose entenModel side is
                // nullable.
                entenModelLiveData.postValue(EnterRoomWrap(liveModel, it))
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getGiftList() {
        getRepo(RoomReposity::class.java)
            .getGiftList(UserInfoManager.getUserIdtoString())
            .subscribe({ getGiftList.postValue(it) }, {
                // Posting null on failure lets observers tell "load failed" from "not yet loaded",
                // so they must handle a null value.
                getGiftList.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 获取女神主页列表
     */
    @SuppressLint("CheckResult")
    fun getGoddessHeadPage() {
        getRepo(RoomReposity::class.java)
            .getGoddessHeadPage(UserInfoManager.getUserIdtoString())
            .subscribe({ goddessHeadLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 女神列表
     */
    @SuppressLint("CheckResult")
    fun getGoddessListPage(goddess: Int, cpi: Int, limit: Int) {
        // The paging arguments pass through unchanged. No page size is fixed here, unlike
        // lostRaidersPage.
        getRepo(RoomReposity::class.java)
            .getGoddessListPage(UserInfoManager.getUserIdtoString(), goddess, cpi, limit)
            .subscribe({ goddessListLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 获取套餐资产
     */
    @SuppressLint("CheckResult")
    fun getMyCapital() {
        getRepo(RoomReposity::class.java)
            .getMyCapital(UserInfoManager.getUserIdtoString())
            .subscribe({ myCapitalLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 钻石余额
     */
    @SuppressLint("CheckResult")
    fun getMyCoin() {
        getRepo(RoomReposity::class.java)
            .getMyCoin(UserInfoManager.getUserIdtoString())
            .subscribe({ myCoinNumLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 请求自己推流地址
     */
    @SuppressLint("CheckResult")
    fun getMypushurl() {
        // The body holds only the current uid. The result goes to pushUrlLiveData, which
        // getSmPushUrl shares.
        val map = HashMap<String, String>()
        map.put("uid", UserInfoManager.getUserIdtoString())

        getRepo(RoomReposity::class.java)
            .getMypushurl(RoomServiceExt.getRequestBody(map))
            .subscribe({ pushUrlLiveData.postValue(it) }, { it.printStackTrace() })
    }

    fun getOneLiveModel(auid: String) {
        getRepo(RoomReposity::class.java)
            .getOneLiveModel(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ liveModelLiveData.postValue(it) },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 离开直播间
     */
    @SuppressLint("CheckResult")
    fun getOutRoom(rid: String, uid: String) {
        // Uses the uid the caller passes in, not the logged-in user from UserInfoManager.
        LogUtil.verbose("getOutRoom------>")
        getRepo(RoomReposity::class.java)
            .getOutRoom(rid, uid)
            .subscribe({ outRoomData.postValue(it) }, { it.printStackTrace() })
    }

    fun getPKsteamurl(auid: String) {
        getRepo(RoomReposity::class.java)
            .getPKsteamurl(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ pKSteamUrlLiveData.postValue(it) }, { showToastLiveData.postValue(it.message) })
    }

    /**
     * 获取二维码
     */
    @SuppressLint("CheckResult")
    fun getQrCodeImage() {
        getRepo(RoomReposity::class.java)
            .getQrCodeImage(UserInfoManager.getUserIdtoString())
            .subscribe({ qrCodeLiveData.postValue(it) }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getRedPacketInfo() { //获取红包信息

        // Code 400 is not shown as a toast, and errors that are not RenovaceException are only
        // printed. For example, 400 is printed only, and 500 is both toasted and printed.
        getRepo(RoomReposity::class.java)
            .getRedPacketInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ redEnvelopeInfoLiveData.postValue(it) }, {
                if (it is RenovaceException && it.code != 400)
                    showToastLiveData.postValue(it.message)
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getRedPackets() {
        // Every failure message goes to openRedEnvelopeFailedLiveData instead of the toast,
        // whatever the error type.
        getRepo(RoomReposity::class.java).getRedPackets(UserInfoManager.getUserIdtoString())
            .subscribe({ openRedEnvelopeModelLiveData.postValue(it) },
                { openRedEnvelopeFailedLiveData.postValue(it.message) })
    }

    /**
     * 举报
     */
    @SuppressLint("CheckResult")
    fun getReport(ruid: String, reason: String) {
        // The reported user comes first, then the reporter's id from UserInfoManager. The trailing
        // true is always sent.
        getRepo(RoomReposity::class.java)
            .getReport(ruid, UserInfoManager.getUserIdtoString(), reason, true)
            .subscribe({ reportLiveData.postValue(it) }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getRoomInfo(auid: String) {
        getRepo(RoomReposity::class.java).getRoomInfo(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ roomInfoLiveData.postValue(it) }, { showToastLiveData.postValue(it.message) })
    }

    /**
     * 获取房间用户列表
     */
    @SuppressLint("CheckResult")
    fun getRoomMember(roomId: String, cpi: String, is_list: String) {
        // The argument order differs from this method's own: the current uid is inserted between
        // cpi and is_list.
        getRepo(RoomReposity::class.java)
            .getRoomMember(roomId, cpi, UserInfoManager.getUserIdtoString(), is_list)
            .subscribe({ roomMemberLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 请求推流地址
     */
    @SuppressLint("CheckResult")
    fun getSmPushUrl(muid: String, suid: String) {
        // Both user ids come from the caller, and cross is always "0". The current user's id is
        // not added to this body.
        val map = HashMap<String, String>()
        map.put("muid", muid)
        map.put("suid", suid)
        map.put("cross", "0")

        getRepo(RoomReposity::class.java)
            .getSmPushUrl(RoomServiceExt.getRequestBody(map))
            .subscribe({ pushUrlLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 开始直播
     */
    @SuppressLint("CheckResult")
    fun getStartLive(
        username: String, avatar: String, title: String,
        cover: String, chatRoomId: String, avRoomId: String, longitude: String,
        latitude: String, address: String, room_password: String
    ) {
        // Every caller value is sent as given, plus the current uid.
        val map = HashMap<String, String>()
        map.put("uid", UserInfoManager.getUserIdtoString())
        map.put("username", username)
        map.put("avatar", avatar)
        map.put("title", title)
        map.put("cover", cover)
        map.put("chatRoomId", chatRoomId)
        map.put("avRoomId", avRoomId)
        map.put("longitude", longitude)
        map.put("latitude", latitude)
        map.put("address", address)
        // iscryptshow is always "1", whatever room_password holds.
        map.put("iscryptshow", "1")
        map.put("room_password", room_password)

        getRepo(RoomReposity::class.java)
            .getStartLive(RoomServiceExt.getRequestBody(map))
            .subscribe({ startLiveLiveData.postValue(it) }, {
                // Start failures go to errorInfoLiveData rather than the toast, so the start
                // screen must observe that field.
                errorInfoLiveData.postValue(it.message)
            })
    }

    /**
     * 邀请用户
     */
    @SuppressLint("CheckResult")
    fun inviteUser(inviteid: String) {
        // The third argument is always "2". It is the same literal iscaninvite sends.
        getRepo(RoomReposity::class.java)
            .inviteUser(UserInfoManager.getUserIdtoString(), inviteid, "2")
            .subscribe({ partnerLiveData.postValue(it) },
                { showToastLiveData.postValue(it.message) })
    }

    /**
     * 是否领取女神奖励
     */
    @SuppressLint("CheckResult")
    fun isPickAward() {
        getRepo(RoomReposity::class.java)
            .isPickAward(UserInfoManager.getUserIdtoString())
            .subscribe({ pickAwardLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 判断用户是否能够购买
     */
    @SuppressLint("CheckResult")
    fun iscanbuyfreegrab() {
        // The device identifier is read from App.imei instead of being passed in.
        getRepo(RoomReposity::class.java)
            .iscanbuyfreegrab(UserInfoManager.getUserIdtoString(), App.imei)
            .subscribe({ freeGrabLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 用户是否可以被邀约
     */
    @SuppressLint("CheckResult")
    fun iscaninvite(inviteId: String) {
        // The invitee id comes before the current user's id here, which is the reverse of
        // inviteUser.
        getRepo(RoomReposity::class.java)
            .iscaninvite(inviteId, UserInfoManager.getUserIdtoString(), "2")
            .subscribe({ isCanInviteLiveData.postValue(it) }, {
                // Only RenovaceException messages reach isNoInviteLiveData, and every error is
                // printed.
                if (it is RenovaceException)
                    isNoInviteLiveData.postValue(it.message)
                it.printStackTrace()
            })
    }

    /**
     * 加入聊天室
     */
    fun joinGroup(avRoomId: String, joinGroupListener: JoinGroupListener) {
        // Bypasses the repository and LiveData entirely. The outcome is delivered only through the
        // supplied listener.
        ImEngine.getInstance().joinGroup(avRoomId, joinGroupListener)
    }

    /**
     * 请求合流
     */
    @SuppressLint("CheckResult")
    fun linkMicSureToMix(auid: String) {
        // Only the response code is posted, so observers branch on the number and never see the
        // body.
        getRepo(RoomReposity::class.java)
            .linkMicSureToMix(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ linkMicSureToMixLiveData.postValue(it.code) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 攻略分页列表，每页20条
     */
    @SuppressLint("CheckResult")
    fun lostRaidersPage(page: Int) {
        // The page size is fixed at 20, and page is passed through as the caller numbers it.
        getRepo(RoomReposity::class.java)
            .lostRaidersPage(UserInfoManager.getUserId(), page, 20)
            .subscribe({ raiderLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 花粉主播任务
     */
    @SuppressLint("CheckResult")
    fun pollenAnchorTask(auid: Int) {
        getRepo(RoomReposity::class.java)
            .pollenAnchorTask(UserInfoManager.getUserId(), auid)
            .subscribe({ pollenTaskLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 刷新用户信息
     */
    @SuppressLint("CheckResult")
    fun refreshUserInfo() {
        // Calls settingcenter and discards the result, so nothing in this class is updated by it.
        // Errors are only printed.
        getRepo(RoomReposity::class.java)
            .settingcenter(UserInfoManager.getUserIdtoString())
            .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * 回复连麦
     */
    fun responseLM(uid: String, response: Int) {
        // The other user's uid goes first, then the current user as responder.
        getRepo(RoomReposity::class.java)
            .responseLM(uid, UserInfoManager.getUserIdtoString(), response)
            .subscribe({
                // Only a response of 1 posts the result. Any other value, for example 0, succeeds
                // silently, and observers of responseLinkMicLiveData never learn of it.
                if (response == 1)
                    responseLinkMicLiveData.postValue(it)
            }, { showToastLiveData.postValue(it.message) })
    }

    /**
     * 房间轮播
     */
    @SuppressLint("CheckResult")
    fun roomLunbo(auid: String) {
        // The last two arguments are always "room" and "1".
        getRepo(RoomReposity::class.java)
            .roomLunbo(UserInfoManager.getUserIdtoString(), auid, "room", "1")
            .subscribe({ roomBannerLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     * 背包礼物
     */
    @SuppressLint("CheckResult")
    fun rucksack() {
        getRepo(RoomReposity::class.java)
            .rucksack(UserInfoManager.getUserIdtoString())
            .subscribe({ rucksackLiveData.postValue(it) }, { it.printStackTrace() })
    }

    /**
     *发送连麦请求
     */
    fun sendLMRequest(auid: String) {
        // A failure is posted to requestLinkMicFailedLiveData and also shown as a toast, so
        // screens watching both see it twice.
        getRepo(RoomReposity::class.java)
            .sendLMRequest(UserInfoManager.getUserIdtoString(), auid)
            .subscribe({ requestLinkMicLiveData.postValue(it) }, {
                requestLinkMicFailedLiveData.postValue(it.message)
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 主播间PK请求
     */
    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String) {
        getRepo(RoomReposity::class.java)
            .sendPKRequest(UserInfoManager.getUserIdtoString(), auid, sure_PK)
            .subscribe({ pkRequestLiveData.postValue(it) }, {
                // Only RenovaceException code 401 goes to pkRequestFailedLiveData. Any other
                // error, including non-Renovace ones, becomes a toast.
                if (it is RenovaceException && it.code == 401)
                    pkRequestFailedLiveData.postValue(it.message)
                else
                    showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 分享
     */
    @SuppressLint("CheckResult")
    fun sharecallback(strUid: String, type: Int) {
        // The shared user id comes first, and the last two arguments are always "0" and an empty
        // string.
        getRepo(RoomReposity::class.java)
            .sharecallback(strUid, UserInfoManager.getUserIdtoString(), "0", "")
            .subscribe({ shareLiveData.postValue(ShareLiveModel(type, it)) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     *确认合流
     */
    @SuppressLint("CheckResult")
    fun sureToMix(pkID: Int, is_pkAgain: Int, old_pk_id: Int) {
        // A fixed 1 is sent between pkID and is_pkAgain, and only the response code is posted.
        getRepo(RoomReposity::class.java)
            .sureToMix(UserInfoManager.getUserIdtoString(), pkID, 1, is_pkAgain, old_pk_id)
            .subscribe({ sureToMixLiveData.postValue(it.code) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 暂停计时
     */
    @SuppressLint("CheckResult")
    fun suspendtimer(uid: String) {
        LogUtil.verbose("suspendtimer------>")
        // The success result is discarded, and errors are only printed, so this call reports
        // nothing to observers.
        getRepo(RoomReposity::class.java)
            .suspendtimer(uid)
            .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * 用户认证信息
     */
    @SuppressLint("CheckResult")
    fun userAuthInfo() {
        getRepo(RoomReposity::class.java)
            .userAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ userAuthInfoLiveData.postValue(it) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 聊天回复
     */
    @SuppressLint("CheckResult")
    fun userResponseCoin(auid: String, status: String) {
        getRepo(RoomReposity::class.java)
            .userResponseCoin(UserInfoManager.getUserIdtoString(), auid, status)
            .subscribe({ liaoTALiveData.postValue(it) }, {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 观看任务
     */
    @SuppressLint("CheckResult")
    fun userwatchtask(times: String) {
        // Both outcomes are swallowed, apart from a printed trace on error.
        getRepo(RoomReposity::class.java)
            .userwatchtask(UserInfoManager.getUserIdtoString(), times)
            .subscribe({ }, { it.printStackTrace() })
    }

    /**
     * Pairs the LiveModel used by getEnterRoom with the nullable enter response.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: NewEnterModel?)
    /**
     * Pairs the purchased GiftModel with the animation data returned by getBuygrab.
     */
    class BuyGrabBean(val giftModel: GiftModel, val dataBean: CommonParseModel<GiftAnimationModel.DataBean>)
    /**
     * Carries the type that the sharecallback caller passed in, next to the server response.
     */
    class ShareLiveModel(val type: Int, val model: CommonParseModel<Any>)
}
