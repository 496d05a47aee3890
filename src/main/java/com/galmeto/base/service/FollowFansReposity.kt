/*
 * Exposes room entry, fan and follow lists, group management, home page and follow requests
 * through the apiService that BaseReposity supplies for FollowFansService. Each method calls one
 * service endpoint and passes its Observable through a filter from the base ext package. It then
 * wraps the filtered Observable in a SimpleDataSource and returns the result of load(), so callers
 * never get the raw Observable.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

class FollowFansReposity : BaseReposity<FollowFansService>() {

    /**
     * Room entry, home page and follow calls keep the CommonParseModel envelope and use
     * onlyFilterHttpCode, while the list calls use listOnlyFilterHttpCode on CommonListResult.
     */
    fun enterroom(uid: String, rid: String, secret: String) =
        SimpleDataSource<CommonParseModel<NewEnterModel>?> {
            apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
        }.load()

    /**
     * Fan and follow lists share CpncernModel items and differ only in endpoint, with cpi
     * forwarded unchanged as an Int.
     */
    fun getFansList(uid: String, mid: String, cpi: Int) =
        SimpleDataSource<CommonListResult<CpncernModel>?> {
            apiService.getFansList(uid, mid, cpi).listOnlyFilterHttpCode()
        }.load()

    fun getFollowList(uid: String, mid: String, cpi: Int) =
        SimpleDataSource<CommonListResult<CpncernModel>?> {
            apiService.getFollowList(uid, mid, cpi).listOnlyFilterHttpCode()
        }.load()

    /**
     * Takes the same six fields as ManagerReposity.getGroupManageList but goes through
     * FollowFansService, and every argument, cpi included, is a String.
     */
    fun getGroupManageList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String) =
        SimpleDataSource<CommonListResult<MangerModel>?> {
            apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
        }.load()

    /**
     * Unlike enterroom's, this data source type is non-nullable, as is setFollow's.
     */
    fun getHomePageInfo(uid: String, muid: String, iscryptshow: String) =
        SimpleDataSource<CommonParseModel<UserInfoModel>> {
            apiService.getHomePageInfo(uid, muid, iscryptshow).onlyFilterHttpCode()
        }.load()

    /**
     * Its payload is typed Any, so the caller gets no typed result beyond CommonParseModel itself.
     */
    fun setFollow(uid: String, followuid: String, type: String, rename: String) =
        SimpleDataSource<CommonParseModel<Any>> {
            apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
        }.load()
}
