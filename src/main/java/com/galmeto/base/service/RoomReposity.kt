/*
 * Exposes room-related server calls as RxJava Observables, one method per call on the inherited
 * apiService typed by RoomService. Each method forwards its arguments unchanged and in order to
 * the matching apiService method. It passes that call inside a lambda as callWrapper to a new
 * SimpleDataSource and returns what load() yields. Most calls go through one of three extensions,
 * filterHttpCode, onlyFilterHttpCode or listOnlyFilterHttpCode, and the declared return type
 * follows that choice: a bare model, a CommonParseModel wrapper or a CommonListResult wrapper;
 * getStartLive, endlive and getGiftList use none. The class keeps no state of its own, and its
 * methods impose no call order on each other.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Declares no fields; apiService is not declared here, so it comes through
 * BaseReposity<RoomService>, whose type argument fixes which service interface the calls below
 * resolve against.
 */
class RoomReposity : BaseReposity<RoomService>() {


    /**
     * 直播间收藏排行
     */
    fun getCollectionRank(uid: String, rankType: Int): Observable<CommonListResult<CollectionModel>> {
        // listOnlyFilterHttpCode keeps the CommonListResult wrapper, so callers get the list
        // result for CollectionModel rather than a bare list; uid and rankType go through
        // unchanged.
        return SimpleDataSource(callWrapper = {
            apiService.getCollectionRank(uid, rankType).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * 点击礼物按钮
     */
    fun getSpecialGift(uid: String): Observable<CommonParseModel<SpecialGiftModel>> {

        // onlyFilterHttpCode leaves the CommonParseModel wrapper in the returned type, so the
        // caller unpacks SpecialGiftModel itself.
        return SimpleDataSource(callWrapper = {
            apiService.getSpecialGift(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 责任公会开播
     */
    fun sureToMix(
        uid: String,
        type: Int,
        id: Int,
        index: Int,
        count: Int
    ): Observable<CommonParseModel<Any>> {

        // All five arguments are forwarded positionally; this method checks no range on id, index
        // or count before passing them on.
        return SimpleDataSource(callWrapper = {
            apiService.sureToMix(uid, type, id, index, count).onlyFilterHttpCode()
        }).load()
    }


    /**
     * 责任公会连麦许可--银币标识
     */

    fun linkMicSureToMix(uid: String, auid: String): Observable<CommonParseModel<Any>> {

        // uid and auid are both Strings passed by position, so swapping them at a call site still
        // compiles.
        return SimpleDataSource(callWrapper = {
            apiService.linkMicSureToMix(uid, auid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 混合两路流
     */
    fun mixtwostream(uid: String, othersId: String, command: String): Observable<CommonParseModel<Any>> {

        // command is forwarded as an unvalidated String; the result is CommonParseModel<Any>, so
        // any payload arrives untyped and a reader must cast it.
        return SimpleDataSource(callWrapper = {
            apiService.mixtwostream(uid, othersId, command).onlyFilterHttpCode()
        }).load()
    }

    /**
     * Forwards the four String arguments, including share_type and auid_red_id, in the same order
     * to apiService.sharecallback; the reply payload is typed Any.
     */
    fun sharecallback(uid: String, sharer: String, share_type: String, auid_red_id: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.sharecallback(uid, sharer, share_type, auid_red_id).onlyFilterHttpCode()
        }).load()
    }


    /**
     *进入房间h5后置
     */
    fun enterh5after(uid: String): Observable<CommonParseModel<AftrtHtmlModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.enterh5after(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 关注用户
     */
    fun followUser(uid: String, type: String, followuid: String, rename: String):
            Observable<CommonParseModel<Any>> {

        // type and rename are opaque Strings here; this method neither interprets nor checks them
        // before the call.
        return SimpleDataSource(callWrapper = {
            apiService.followUser(uid, type, followuid, rename).onlyFilterHttpCode()
        }).load()
    }

    /**
     * Unlike the CommonParseModel methods, this one uses filterHttpCode and declares a bare
     * InviteModel as its result type, so no wrapper reaches the caller.
     */
    fun groupadmin(uid: String, type: String, adminUid: String, cpi: String): Observable<InviteModel> {

        return SimpleDataSource(callWrapper = {
            apiService.groupadmin(uid, type, adminUid, cpi).filterHttpCode()
        }).load()
    }

    /**
     * 禁止用户登录
     */
    fun setnologin(delluid: String, uid: String): Observable<Any> {

        // Parameter order is delluid then uid, the reverse of setnospeaking, which takes uid
        // first; both are Strings, so a mix-up is not caught at compile time.
        return SimpleDataSource(callWrapper = {
            apiService.setnologin(delluid, uid).filterHttpCode()
        }).load()
    }


    /**
     * All five arguments, including timespan, travel as Strings; the emitted value is typed Any.
     */
    fun setnospeaking(uid: String, delluid: String, crid: String, type: String, timespan: String): Observable<Any> {

        return SimpleDataSource(callWrapper = {
            apiService.setnospeaking(uid, delluid, crid, type, timespan).filterHttpCode()
        }).load()
    }

    /**
     * 获取离开房间判断
     */
    fun getOutRoom(rid: String, uid: String): Observable<CommonParseModel<Any>> {
        // Takes rid before uid, matching getEnterRoom but not enterroom, which puts uid first.
        return SimpleDataSource(callWrapper = {
            apiService.getOutRoom(rid, uid).onlyFilterHttpCode()
        }
        ).load()

    }

    /**
     *  拉取PK请求
     */
    fun getPKsteamurl(uid: String, auid: String): Observable<CommonParseModel<PKStreamModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.getPKsteamurl(uid, auid).onlyFilterHttpCode()
        }).load()

    }

    /**
     * 私信权限返回配置
     */
    fun userResponseCoin(uid: String, auid: String, status: String): Observable<CommonParseModel<Any>> {

        // status is a String here, while responseLM takes its status as an Int; each is forwarded
        // in the type its own method declares.
        return SimpleDataSource(callWrapper = {
            apiService.userResponseCoin(uid, auid, status).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 私信
     */
    fun isCanSendCoin(uid: String, auid: String): Observable<CommonParseModel<LiaoTaModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.isCanSendCoin(uid, auid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * uid and imei also appear as the first and last arguments of buyfreegrab; here they are the
     * only two and go through unchanged.
     */
    fun iscanbuyfreegrab(uid: String, imei: String): Observable<CommonParseModel<GetFreeGrabModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.iscanbuyfreegrab(uid, imei).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 购买免费抢
     */
    fun buyfreegrab(
        uid: String,
        auid: String,
        type: Int,
        id: Int,
        num: Int,
        imei: String
    ): Observable<CommonParseModel<BuyFreeGrabModel>> {

        // type, id and num are Ints forwarded by position, with auid second and imei last; nothing
        // here checks num for zero or negative values before the call.
        return SimpleDataSource(callWrapper = {
            apiService.buyfreegrab(uid, auid, type, id, num, imei).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 请求pk
     */

    fun sendPKRequest(uid: String, ouid: String, sure_PK: String): Observable<CommonParseModel<PKRequestBean>> {

        // sure_PK is a String forwarded as is; the reply arrives as PKRequestBean inside
        // CommonParseModel.
        return SimpleDataSource(callWrapper = {
            apiService.sendPKRequest(uid, ouid, sure_PK).onlyFilterHttpCode()
        }).load()
    }


    /**
     * 判断用户是否启用邀请
     */
    fun iscaninvite(uid: String, inviteid: String, inputtype: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.iscaninvite(uid, inviteid, inputtype).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 房间普通邀请
     */
    fun inviteUser(uid: String, inviteid: String, inputtype: String): Observable<CommonParseModel<Any>> {

        // Same three-String signature and Any result as iscaninvite; the two differ only in which
        // apiService method they call.
        return SimpleDataSource(callWrapper = {
            apiService.inviteUser(uid, inviteid, inputtype).onlyFilterHttpCode()
        }).load()
    }

    /**
     * A single uid argument yields a ChoosePKModel wrapped in CommonParseModel.
     */
    fun chosePKType(uid: String): Observable<CommonParseModel<ChoosePKModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.chosePKType(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 进入房间
     */
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> {

        // Unlike getEnterRoom, which also yields NewEnterModel, this uses onlyFilterHttpCode, so
        // the model stays inside CommonParseModel; it also takes uid before rid.
        return SimpleDataSource(callWrapper = {
            apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 房间红包
     */
    fun getRedPackets(uid: String): Observable<CommonParseModel<OpenRedEnvelopeModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.getRedPackets(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * Same single-uid shape as getRedPackets, but a different call that yields
     * RedEnvelopeInfoModel instead of OpenRedEnvelopeModel.
     */
    fun getRedPacketInfo(uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.getRedPacketInfo(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * hotNumber 房间热度值
     * id 房间id
     * monthly_ranking 主播月榜数据
     * monthly_ranking_icon 主播月榜icon
     * ranking_limit_text 月榜排行文本
     * ranking_limit_value 月榜排行
     * ranking 主播总榜数据
     */
    fun getRoomInfo(uid: String, auid: String): Observable<CommonParseModel<RoomInfoModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.getRoomInfo(uid, auid).onlyFilterHttpCode()
        }).load()
    }

    /**
     *  通过房间id进入房间
     *
     */
    fun getEnterRoom(rid: String, uid: String, secret: String): Observable<NewEnterModel> {
        // filterHttpCode gives a bare NewEnterModel; secret is forwarded unchanged, and this layer
        // does not check it for empty values.
        return SimpleDataSource(callWrapper = {
            apiService.getEnterRoom(rid, uid, secret).filterHttpCode()
        }).load()
    }

    /**
     *  返回房间直播信息
     */
    fun getOneLiveModel(uid: String, auid: String): Observable<CommonParseModel<LiveModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.getOneLiveModel(uid, auid).onlyFilterHttpCode()
        }).load()
    }


    /**
     *  房间成员
     */
    fun getRoomMember(rid: String, cpi: String, uid: String, is_list: String): Observable<CommonListResult<MemberModel>> {
        // is_list and cpi are Strings forwarded unchanged; the members come back inside
        // CommonListResult.
        return SimpleDataSource(callWrapper = {
            apiService.getRoomMember(rid, cpi, uid, is_list).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     *  获取房间个人信息
     */
    fun getRoomUserInfo(peerId: String, type: Int, auid: String): Observable<UinfoModel> {
        // peerId comes first and type is an Int; the result is a bare UinfoModel because
        // filterHttpCode is used.
        return SimpleDataSource(callWrapper = {
            apiService.getRoomUserInfo(peerId, type, auid).filterHttpCode()
        }).load()
    }


    /**
     * 获取登录用户认证信息
     */
    fun getAuthInfo(uid: String): Observable<AuthInfoModel> {
        return SimpleDataSource(callWrapper = {
            apiService.getAuthInfo(uid).filterHttpCode()
        }).load()
    }

    /**
     * 等级行为任务APP完成任务
     */
    fun userwatchtask(uid: String, times: String): Observable<CommonParseModel<Any>> {
        // times is a String here, not a number, and goes unchanged to userwatchtask.
        return SimpleDataSource(callWrapper = {
            apiService.userwatchtask(uid, times).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 获取地址
     */
    fun getMypushurl(requestBody: RequestBody): Observable<PushUrlModel> {
        // The caller builds the RequestBody; this method only hands it to apiService, so its
        // content and media type are the caller's concern.
        return SimpleDataSource(callWrapper = {
            apiService.getMypushurl(requestBody).filterHttpCode()
        }).load()
    }

    /**
     * 读取流地址
     */
    fun getSmPushUrl(requestBody: RequestBody): Observable<PushUrlModel> {
        // Same RequestBody-in, bare PushUrlModel-out shape as getMypushurl, through a different
        // service call.
        return SimpleDataSource(callWrapper = {
            apiService.getSmPushUrl(requestBody).filterHttpCode()
        }).load()
    }

    /**
     *  获取开播信息
     */
    fun getStartLive(requestBody: RequestBody): Observable<StartLiveModel> {
        // No filter extension is applied, so whatever apiService.getStartLive returns goes
        // straight into SimpleDataSource, unlike getMypushurl and getSmPushUrl, which use
        // filterHttpCode.
        return SimpleDataSource(callWrapper = {
            apiService.getStartLive(requestBody)
        }).load()
    }

    /**
     *  获取用户信息
     */
    fun settingcenter(uid: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.settingcenter(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 屏蔽用户
     */
    fun optionBlackList(type: Int, id: Int, command: String): Observable<Any> {

        // Takes two Ints and a String command by position and no uid; the result is typed Any.
        return SimpleDataSource(callWrapper = {
            apiService.optionBlackList(type, id, command).filterHttpCode()
        }).load()
    }

    /**
     * 主播关播
     */
    fun endlive(requestBody: RequestBody): Observable<EndLiveModel> {
        // Like getStartLive, endlive applies no filter extension before handing the call to
        // SimpleDataSource.
        return SimpleDataSource(callWrapper = {
            apiService.endlive(requestBody)
        }).load()
    }

    /**
     * 房间Banner
     */
    fun roomLunbo(uid: String, auid: String, posi: String, auth: String): Observable<CommonListResult<BannerModel>> {

        // posi and auth are forwarded as Strings; banners return as a CommonListResult of
        // BannerModel.
        return SimpleDataSource(callWrapper = {
            apiService.roomLunbo(uid, auid, posi, auth).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * Takes uid then auid, like anchorLmStatus; both return CommonParseModel<Any>.
     */
    fun sendLMRequest(uid: String, auid: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.sendLMRequest(uid, auid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 主播连麦关闭
     */
    fun anchorLmStatus(uid: String, auid: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.anchorLmStatus(uid, auid).onlyFilterHttpCode()
        }).load()
    }

    /**
     *  主播连麦状态返回
     */
    fun responseLM(uid: String, auid: String, status: Int): Observable<CommonParseModel<Any>> {

        // status is an Int, forwarded without any range check.
        return SimpleDataSource(callWrapper = {
            apiService.responseLM(uid, auid, status).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 直播结束连麦
     */
    fun endLM(uid: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.endLM(uid).onlyFilterHttpCode()
        }).load()
    }


    /**
     * adminUid comes first, then showId and timespan; filterHttpCode yields a value typed Any.
     */
    fun setControlLiveSteam(adminUid: String, showId: String, timespan: String): Observable<Any> {

        return SimpleDataSource(callWrapper = {
            apiService.setControlLiveSteam(adminUid, showId, timespan).filterHttpCode()
        }).load()
    }

    /**
     * 退出用户所在群
     */
    fun destroyGroup(uid: String): Observable<CommonParseModel<Any>> {

        return SimpleDataSource(callWrapper = {
            apiService.destroyGroup(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     *责任公会举报信息
     */
    fun getReport(uid: String, ruid: String, reason: String, anonymous: Boolean): Observable<CommonParseModel<Any>> {

        // anonymous is a Boolean forwarded unchanged alongside three Strings.
        return SimpleDataSource(callWrapper = {
            apiService.getReport(uid, ruid, reason, anonymous).onlyFilterHttpCode()
        }).load()
    }


    /**
     * 礼物背包
     */
    fun rucksack(uid: String): Observable<CommonParseModel<GiftPackModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.rucksack(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * Like optionBlackList and lostRaidersPage, this sends no uid; type and id are Ints.
     */
    fun fansSignIn(type: Int, id: Int): Observable<CommonParseModel<FansCheckModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.fansSignIn(type, id).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 专属主播
     */
    fun anchorannounce(uid: String): Observable<CommonListResult<String>> {

        // The result is a CommonListResult of plain Strings rather than of a model type.
        return SimpleDataSource(callWrapper = {
            apiService.anchorannounce(uid).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * Six String arguments are forwarded in this exact order; since all are Strings, the compiler
     * cannot catch a swapped pair such as adminUid and dellUid.
     */
    fun getGroupManage(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<Any> {

        return SimpleDataSource(callWrapper = {
            apiService.getGroupManage(uid, adminUid, command, type, dellUid, cpi).filterHttpCode()
        }).load()
    }

    fun propIntroduce(uid: String): Observable<CommonListResult<PropModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.propIntroduce(uid).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * 选拔中心分页
     */
    fun pickGoddessPage(uid: String, page: Int): Observable<CommonParseModel<PickGoddessPageModel>> {
        // page is an Int passed unchanged, so the caller sets the paging and its starting value.
        return SimpleDataSource(callWrapper = {
            apiService.pickGoddessPage(uid, page).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 本月投票榜单
     */
    fun pickGoddessMonthList(uid: String): Observable<CommonListResult<PickRankModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.pickGoddessMonthList(uid).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * 选拔记录
     */
    fun pickGoddessRecord(uid: String): Observable<CommonListResult<PickHistoryModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.pickGoddessRecord(uid).listOnlyFilterHttpCode()
        }).load()
    }

    /**
     * 获取选拔女神数据
     */
    fun getGoddessHeadPage(uid: String): Observable<CommonParseModel<GoddessHeadModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.getGoddessHeadPage(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 投票爱豆
     */
    fun pickGoddess(uid: String, type: Int, page: Int, size: Int): Observable<CommonParseModel<PickGoddessModel>> {

        // type, page and size are forwarded by position; getGoddessListPage takes the same
        // four-argument shape.
        return SimpleDataSource(callWrapper = {
            apiService.pickGoddess(uid, type, page, size).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 砸蛋界面
     */
    fun smashEggPage(uid: String): Observable<CommonParseModel<EggyGameModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.smashEggPage(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     *  砸蛋奖励
     */
    fun smashEgg(uid: String, num: String): Observable<CommonParseModel<EggyRewardModel>> {

        // num is a String here, unlike the Int counts used elsewhere in this class.
        return SimpleDataSource(callWrapper = {
            apiService.smashEgg(uid, num).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 选拔中心活动，是否可以领取奖励
     */
    fun isPickAward(uid: String): Observable<CommonParseModel<PickGoddessRewardModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.isPickAward(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 礼物
     */
    fun getGiftList(uid: String): Observable<GiftListModel> {
        // No filter extension is applied; the GiftListModel from apiService reaches
        // SimpleDataSource as returned.
        return SimpleDataSource(callWrapper = {
            apiService.getGiftList(uid)
        }).load()
    }

    /**
     * 购买砸蛋工具
     */
    fun buyHammer(uid: String, page: String): Observable<CommonParseModel<EggyHammerModel>> {

        // page is a String here, while pickGoddessPage takes an Int page.
        return SimpleDataSource(callWrapper = {
            apiService.buyHammer(uid, page).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 迷失的人页面
     */
    fun lostRaidersPage(page: Int, size: Int, type: Int): Observable<CommonParseModel<RaiderModel>> {

        // No uid is sent; page, size and type are forwarded in that order.
        return SimpleDataSource(callWrapper = {
            apiService.lostRaidersPage(page, size, type).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 用户赠送礼物
     */
    fun getBuygrab(
        uid: String,
        auid: String,
        useBag: Boolean,
        grabid: String,
        num: String,
        prop: String
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {

        // useBag is a Boolean, while grabid, num and prop are Strings; the reply type is the
        // nested GiftAnimationModel.DataBean inside CommonParseModel.
        return SimpleDataSource(callWrapper = {
            apiService.getBuygrab(uid, auid, useBag, grabid, num, prop).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 九宫格创建（主播收集花粉）
     */
    fun collectPollen(taskId: Int, type: Int): Observable<CommonParseModel<CollectPollenModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.collectPollen(taskId, type).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 九宫格创建（主播收集花粉）
     */
    fun pollenAnchorTask(taskId: Int, type: Int): Observable<CommonParseModel<PollenTaskModel>> {

        // Same comment and taskId/type parameters as collectPollen, but this calls
        // pollenAnchorTask and yields PollenTaskModel.
        return SimpleDataSource(callWrapper = {
            apiService.pollenAnchorTask(taskId, type).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 用户当前使用的道具(道具tab界面使用)
     */
    fun getUseprop(
        uid: String,
        auid: String,
        field: String,
        contents: String
    ): Observable<UsepropConfigModel> {

        // field and contents are Strings forwarded unchanged; filterHttpCode yields a bare
        // UsepropConfigModel, whereas getAllprice returns the same model inside CommonParseModel.
        return SimpleDataSource(callWrapper = {
            apiService.getUseprop(uid, auid, field, contents).filterHttpCode()
        }).load()
    }

    /**
     * A single uid goes in; QrCodeModel comes out inside CommonParseModel.
     */
    fun getQrCodeImage(uid: String): Observable<CommonParseModel<QrCodeModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.getQrCodeImage(uid).onlyFilterHttpCode()
        }).load()
    }


    /**
     * 女神列表
     */
    fun getGoddessListPage(
        uid: String,
        type: Int,
        page: Int,
        size: Int
    ): Observable<CommonParseModel<GoddessListModel>> {
        return SimpleDataSource(callWrapper = {
            apiService.getGoddessListPage(uid, type, page, size).onlyFilterHttpCode()
        }).load()
    }

    /**
     *  直播控制
     */
    fun suspendtimer(uid: String): Observable<CommonParseModel<Any>> {

        // The reply payload is typed Any.
        return SimpleDataSource(callWrapper = {
            apiService.suspendtimer(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 用户当前使用的道具(道具tab界面使用)，获取道具所有列表
     */
    fun getAllprice(uid: String): Observable<CommonParseModel<UsepropConfigModel>> {

        return SimpleDataSource(callWrapper = {
            apiService.getAllprice(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * 用户实名认证状态
     * @param uid
     */
    fun userAuthInfo(uid: String): Observable<CommonParseModel<UserAuthInfoModel>> {

        // UserAuthInfoModel stays wrapped in CommonParseModel, unlike getAuthInfo, which returns
        // AuthInfoModel bare through filterHttpCode.
        return SimpleDataSource(callWrapper = {
            apiService.userAuthInfo(uid).onlyFilterHttpCode()
        }).load()
    }

    /**
     * @param uid
     */
    fun getMyCoin(uid: String): Observable<MyCoinNum> {

        // filterHttpCode gives a bare MyCoinNum.
        return SimpleDataSource(callWrapper = {
            apiService.getMyCoin(uid).filterHttpCode()
        }).load()
    }

    /**
     * 获取StageInfoWIndow日榜,周榜,月榜资料
     * @param uid
     */
    fun getMyCapital(uid: String): Observable<MyCapitalModel> {

        // Returns MyCapitalModel bare, through filterHttpCode like getMyCoin.
        return SimpleDataSource(callWrapper = {
            apiService.getMyCapital(uid).filterHttpCode()
        }).load()
    }
}
