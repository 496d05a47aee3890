/*
 * Exposes TabService calls as Observables by wrapping each in a SimpleDataSource and returning the
 * Observable from load(). Single-object responses go through onlyFilterHttpCode, and list
 * responses go through listOnlyFilterHttpCode, before reaching the data source. The service comes
 * from apiService via BaseReposity parameterised with TabService.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

class TabReposity : BaseReposity<TabService>() {


    fun enterroom(uid: String, rid: String,secret:String): Observable<CommonParseModel<NewEnterModel>> {
        return SimpleDataSource<CommonParseModel<NewEnterModel>> {
            apiService.enterroom(uid, rid,secret).onlyFilterHttpCode()
        }.load()
    }


    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
        }.load()
    }

    fun getBanner(uid: String): Observable<CommonListResult<BannerModel>> {
        return SimpleDataSource<CommonListResult<BannerModel>> {
            apiService.getBanner(uid).listOnlyFilterHttpCode()
        }.load()
    }

    /**
     * Every argument, including limit, is a String and is passed through without parsing or
     * checks, in the order the service declares.
     */
    fun getRmLiveList(uid: String, posi: String,limit: String,iscryptshow:String,cpi:String): Observable<CommonListResult<LiveModel>> {
        return SimpleDataSource<CommonListResult<LiveModel>> {
            apiService.getRmLiveList(uid, posi,limit,iscryptshow,cpi).listOnlyFilterHttpCode()
        }.load()
    }

    /**
     * Six strings go to the service in this order: uid, adminUid, command, type, dellUid, cpi.
     * Because all share one type, swapping two would compile and send values under the wrong field
     * names.
     */
    fun getGroupManageList(uid: String, adminUid: String,command: String,type: String,dellUid: String,cpi:String): Observable<CommonListResult<MangerModel>> {
        return SimpleDataSource<CommonListResult<MangerModel>> {
            apiService.getGroupManageList(uid,adminUid,command,type,dellUid,cpi).listOnlyFilterHttpCode()
        }.load()
    }
}
