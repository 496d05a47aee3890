/*
 * Exposes the fan-group calls of FansChatService as Observables. Every method hands a
 * SimpleDataSource a block that calls the same-named apiService method with its arguments
 * unchanged, then returns load()'s result. Methods whose service type is CommonListResult go
 * through listOnlyFilterHttpCode, and the rest go through onlyFilterHttpCode. A new endpoint
 * therefore needs the filter that matches its result type. The class declares no fields of its
 * own.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The type argument makes the inherited apiService a FansChatService.
 */
open class FansChatReposity : BaseReposity<FansChatService>() {
    /**
     * 获取粉丝简要列表
     */
    fun fansBriefList(uid: Int, auid: String): Observable<CommonParseModel<FansListModel?>> {
        return SimpleDataSource<CommonParseModel<FansListModel?>> {
            onlyFilterHttpCode(apiService.fansBriefList(uid, auid))
        }.load()
    }

    /**
     * 获取禁言用户列表
     */
    fun fansGroupManagement(uid: Int, auid: String): Observable<CommonListResult<ChatFansModel?>> {
        return SimpleDataSource<CommonListResult<ChatFansModel?>> {
            // This is a list result, hence listOnlyFilterHttpCode rather than onlyFilterHttpCode.
            listOnlyFilterHttpCode(apiService.fansGroupManagement(uid, auid))
        }.load()
    }

    /**
     * 粉丝团禁言操作
     */
    fun fansGroupNoSpeaking(
        uid: Int,
        delluid: String,
        auid: String,
        command: String
    ): Observable<CommonParseModel<Any?>> {
        return SimpleDataSource<CommonParseModel<Any?>> {
            // Arguments follow the service's order: uid, delluid, auid, command. All but uid are
            // Strings, so a misordering would still compile.
            onlyFilterHttpCode(
                apiService.fansGroupNoSpeaking(
                    uid,
                    delluid,
                    auid,
                    command
                )
            )
        }.load()
    }

    /**
     * 获取粉丝列表
     */
    fun fansList(
        uid: Int,
        auid: String,
        cpi: Int,
        limit: Int
    ): Observable<CommonListResult<FansModel?>> {
        return SimpleDataSource<CommonListResult<FansModel?>> {
            // cpi and limit reach the server untouched. No paging arithmetic happens here, so
            // callers supply both for every page.
            listOnlyFilterHttpCode(
                apiService.fansList(uid, auid, cpi, limit)
            )
        }.load()
    }

    /**
     * 粉丝团改名列表
     */
    fun fansNameManagement(auid: Int): Observable<CommonParseModel<FansChatNameModel?>> {
        return SimpleDataSource<CommonParseModel<FansChatNameModel?>> {
            // Unlike most methods here, auid is an Int and no uid is sent.
            onlyFilterHttpCode(
                apiService.fansNameManagement(auid)
            )
        }.load()
    }

    /**
     * 粉丝签到
     */
    fun fansSignIn(uid: Int, auid: Int): Observable<CommonParseModel<FansCheckModel?>> {
        return SimpleDataSource<CommonParseModel<FansCheckModel?>> {
            // Both ids are Ints here, while fansBriefList, isCanInFansGroup and liveFansGroupPage
            // take auid as a String.
            onlyFilterHttpCode(
                apiService.fansSignIn(uid, auid)
            )
        }.load()
    }

    /**
     * This method takes only uid. The service documents it as fetching the home-page fan-group
     * list.
     */
    fun homeFansGroupPage(uid: Int): Observable<CommonParseModel<FansChatListModel?>> {
        return SimpleDataSource<CommonParseModel<FansChatListModel?>> {
            onlyFilterHttpCode(
                apiService.homeFansGroupPage(uid)
            )
        }.load()
    }

    /**
     * 是否能进入粉丝团
     */
    fun isCanInFansGroup(uid: Int, auid: String): Observable<CommonParseModel<JoinChatModel?>> {
        return SimpleDataSource<CommonParseModel<JoinChatModel?>> {
            onlyFilterHttpCode(apiService.isCanInFansGroup(uid, auid))
        }.load()
    }

    /**
     * 获取直播间粉丝团资料
     */
    fun liveFansGroupPage(
        uid: Int,
        auid: String
    ): Observable<CommonParseModel<FansChatGroupModel?>> {
        return SimpleDataSource<CommonParseModel<FansChatGroupModel?>> {
            onlyFilterHttpCode(apiService.liveFansGroupPage(uid, auid))
        }.load()
    }

    /**
     * 领取粉丝等级礼物
     */
    fun receiveReward(uid: Int, lv: Int): Observable<CommonParseModel<FansGroupRewardModel?>> {
        return SimpleDataSource<CommonParseModel<FansGroupRewardModel?>> {
            // lv is forwarded as an Int with no range check on this side.
            onlyFilterHttpCode(
                apiService.receiveReward(uid, lv)
            )
        }.load()
    }

    /**
     * 粉丝团改名
     */
    fun updateFansName(auid: Int, fansName: String): Observable<CommonParseModel<Any?>> {
        return SimpleDataSource<CommonParseModel<Any?>> {
            // fansName is passed through unchanged, and auid is an Int, as in fansNameManagement.
            onlyFilterHttpCode(
                apiService.updateFansName(auid, fansName)
            )
        }.load()
    }
}
