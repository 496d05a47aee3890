/*
 * Wraps each TabMenuService call in a SimpleDataSource and returns the Observable produced by
 * load(), so callers receive the request as an Observable of the parsed response type. Most
 * methods pipe the service Observable through onlyFilterHttpCode. getAnnounce uses
 * listOnlyFilterHttpCode for its list result. getGiftList and getAvroom hand the service
 * Observable to the data source unchanged. The service instance is reached through apiService, via
 * BaseReposity parameterised with TabMenuService, and the class declares no fields of its own.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.calrovel.live.model.UpDataModel
import io.reactivex.Observable
import okhttp3.RequestBody

class TabMenuReposity : BaseReposity<TabMenuService>() {
    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel>> {
            apiService.getUserInfo(uid,token).onlyFilterHttpCode()
        }.load()
    }

    fun getOnceMsg(uid: String): Observable<CommonParseModel<ActiveModel>> {
        return SimpleDataSource<CommonParseModel<ActiveModel>> {
            apiService.getOnceMsg(uid).onlyFilterHttpCode()
        }.load()
    }

    /**
     * rid is handed on as the second argument, which TabMenuService posts under the form field
     * name token, not rid.
     */
    fun getRecharge(uid: String,rid:String): Observable<CommonParseModel<FirstChangeModel>> {
        return SimpleDataSource<CommonParseModel<FirstChangeModel>> {
            apiService.getRecharge(uid,rid).onlyFilterHttpCode()
        }.load()
    }

    /**
     * posi and rid pass through unchanged; on the wire rid is sent as the token field.
     */
    fun getRechargeSwitch(uid: String,posi:String,rid: String): Observable<CommonParseModel<Switch>> {
        return SimpleDataSource<CommonParseModel<Switch>> {
            apiService.getRechargeSwitch(uid,posi,rid).onlyFilterHttpCode()
        }.load()
    }

    fun getAnnounce(uid: String): Observable<CommonListResult<String>> {
        return SimpleDataSource<CommonListResult<String>> {
            apiService.getAnnounce(uid).listOnlyFilterHttpCode()
        }.load()
    }

    fun gainNobState(uid: String): Observable<CommonParseModel<NobModel>> {
        return SimpleDataSource<CommonParseModel<NobModel>> {
            apiService.gainNobState(uid).onlyFilterHttpCode()
        }.load()
    }

    fun getVersion(app: String, os: String, n: String): Observable<CommonParseModel<UpDataModel>> {
        return SimpleDataSource<CommonParseModel<UpDataModel>> {
            apiService.getVersion(app,os,n).onlyFilterHttpCode()
        }.load()
    }


    fun getAuthInfo(uid: String): Observable<CommonParseModel<AuthInfoModel>> {
        return SimpleDataSource<CommonParseModel<AuthInfoModel>> {
            apiService.getAuthInfo(uid).onlyFilterHttpCode()
        }.load()
    }

    /**
     * Unlike most methods here, no onlyFilterHttpCode step is applied, and the result type is
     * GiftListModel rather than a CommonParseModel wrapper.
     */
    fun getGiftList(uid: String): Observable<GiftListModel> {
        return SimpleDataSource<GiftListModel> {
            apiService.getGiftList(uid)
        }.load()
    }

    /**
     * The caller builds the whole request body; it goes straight to the service as the POST body
     * with no filter step.
     */
    fun getAvroom(requestBody: RequestBody): Observable<AvRoomModel> {
        return SimpleDataSource<AvRoomModel> {
            apiService.getAvroom(requestBody)
        }.load()
    }

    fun getAndroidSelfUid(uid: String): Observable<CommonParseModel<SelfUidModel>> {
        return SimpleDataSource<CommonParseModel<SelfUidModel>> {
            apiService.getAndroidSelfUid(uid).onlyFilterHttpCode()
        }.load()
    }

    /**
     * The payload is typed Any, so no specific model is parsed for this call; all three values are
     * sent as form fields.
     */
    fun checkpwdroom(uid: String, rid: String, password: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>> {
            apiService.checkpwdroom(uid,rid,password).onlyFilterHttpCode()
        }.load()
    }
}
