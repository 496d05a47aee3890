/*
 * Wraps SettingService calls in SimpleDataSource and returns the Observable from load().
 * changePasswordBySms and feedBack keep the CommonParseModel wrapper by using onlyFilterHttpCode.
 * sendSmsOverseas instead uses filterHttpCode, which turns the service's
 * CommonParseModel<SmsOverseas> into a bare SmsOverseas.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

open class SettingReposity : BaseReposity<SettingService>(){

    fun changePasswordBySms(uid: String, cellphone: String, smsCode: String, smsId: String, password: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.changePasswordBySms(uid,cellphone,smsCode,smsId,password).onlyFilterHttpCode()
            }
        ).load();
    }


    fun feedBack(uid: String, contact: String, content: String):Observable<CommonParseModel<Any>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.feedBack(uid,contact,content).onlyFilterHttpCode();
            }
        ).load();
    }

    /**
     * Callers get SmsOverseas directly, so the fields of the CommonParseModel wrapper never reach
     * them.
     */
    fun sendSmsOverseas(uid: String, cellphone: String, type: String, areaCode:String): Observable<SmsOverseas> {
        return SimpleDataSource(
            callWrapper = {
                apiService.sendSmsOverseas(uid,cellphone,type,areaCode).filterHttpCode()
            }
        ).load();
    }
}
