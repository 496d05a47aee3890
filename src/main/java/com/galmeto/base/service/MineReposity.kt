/*
 * Wraps the MineService calls for user info, the label list, label use and ID-card verification in
 * observable data sources. Each method builds a SimpleDataSource whose callWrapper passes the
 * service Observable through onlyFilterHttpCode, or listOnlyFilterHttpCode for a list result, and
 * returns what load() produces. apiService comes from BaseReposity, typed to MineService.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

class MineReposity : BaseReposity<MineService>(){


    /**
     * uid stays a String here while the other calls take an Int uid, matching each service
     * signature.
     */
    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource(callWrapper = {
            onlyFilterHttpCode(apiService.getUserInfo(uid, token))
        }).load()
    }


    //我的标签列表
    fun userLabelList(uid:Int): Observable<CommonListResult<MineTitleModel>> {
        // Uses the list variant of the HTTP code filter so the CommonListResult type is kept.
        return SimpleDataSource(callWrapper = {
            listOnlyFilterHttpCode(apiService.userLabelList(uid))
        }).load()
    }

    //使用标签
    fun useLabel(uid: Int,lid:Int,is_cancel:Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(callWrapper = {
            onlyFilterHttpCode(apiService.useLabel(uid,lid,is_cancel))
        }).load()
    }
 //身份证实名认证
    fun cardRecognition(uid: Int, name: String,cardId:String,cellphone:String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(callWrapper = {
            onlyFilterHttpCode(apiService.cardRecognition(uid,name,cardId,cellphone))
        }).load()
    }
}
