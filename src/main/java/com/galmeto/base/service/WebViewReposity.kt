/*
 * Repository that fetches share data for a user id: it wraps the service's usershare call in
 * onlyFilterHttpCode, loads it through SimpleDataSource and returns the response still inside
 * CommonParseModel.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ShareuserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

class WebViewReposity : BaseReposity<WebViewService>() {

    fun usershare(uid: String): Observable<CommonParseModel<ShareuserModel>> {

        return SimpleDataSource(callWrapper = { onlyFilterHttpCode(apiService.usershare(uid)) }).load()
    }

}
