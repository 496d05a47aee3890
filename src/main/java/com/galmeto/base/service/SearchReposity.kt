/*
 * Wraps each SearchService call in a SimpleDataSource, so callers get an RxJava Observable from
 * load(). Every method takes the same path: call the matching apiService method, pass its
 * Observable through an HTTP-code filter, hand that lambda to SimpleDataSource as callWrapper,
 * then return load(). Single-object replies (CommonParseModel) go through onlyFilterHttpCode and
 * list replies (CommonListResult) through listOnlyFilterHttpCode, and each method returns the same
 * type the service declares. apiService is inherited from BaseReposity and is typed by the
 * SearchService argument.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Open, so it can be subclassed; it keeps no state of its own beyond the inherited apiService.
 */
open class SearchReposity : BaseReposity<SearchService>(){


    fun enterroom(uid: String, rid: String, secret: String):Observable<CommonParseModel<NewEnterModel>>{
        return SimpleDataSource(
            callWrapper =  {
                apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
            }
        ).load()
    }

    fun getBrowseList(uids: String): Observable<CommonListResult<SearchBroweModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getBrowseList(uids).listOnlyFilterHttpCode()
            }
        ).load()
    }


    /**
     * All six Strings go through unchanged as form fields; cpi is a String here, while startSearch
     * takes it as an Int.
     */
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<MangerModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
            }
        ).load()
    }

    fun getInterested(uid: String): Observable<CommonListResult<SearchModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.getInterested(uid).listOnlyFilterHttpCode()
            }
        ).load()
    }

    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
            }
        ).load()
    }


    /**
     * cpi stays an Int all the way to SearchService.startSearch, where Retrofit turns it into form
     * text.
     */
    fun startSearch(uid: String, kws: String, cpi: Int): Observable<CommonListResult<SearchModel>> {
        return SimpleDataSource(
            callWrapper = {
                apiService.startSearch(uid, kws, cpi).listOnlyFilterHttpCode()
            }
        ).load()
    }

}
