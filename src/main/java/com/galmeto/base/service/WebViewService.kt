/*
 * Retrofit declaration of a form-encoded POST to /q100/usershare that sends the uid as a form
 * field. It returns an Observable of the wrapped share model, with AutoApi's
 * filterCommonParseModel turned off and the observe thread set to MAIN.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ShareuserModel
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WebViewService {
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/usershare")
    fun usershare(@Field("uid") uid: String): Observable<CommonParseModel<ShareuserModel>>


}
