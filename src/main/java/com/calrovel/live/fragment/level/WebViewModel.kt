/*
 * Requests share data for the current user from the web-view repository and posts the wrapped
 * result to shareUserLiveData; on failure it only logs, so observers receive nothing.
 */
package com.calrovel.live.fragment.level

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.ShareuserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.WebViewReposity

import io.reactivex.functions.Consumer

class WebViewModel(application: Application) : BaseViewModel(application){

    val shareUserLiveData: MutableLiveData<CommonParseModel<ShareuserModel>> by lazy { MutableLiveData<CommonParseModel<ShareuserModel>>() }

    fun requestShareUser() {
        getRepo(WebViewReposity::class.java)
            .usershare(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                // The whole CommonParseModel wrapper is posted, so observers must unwrap the
                // ShareuserModel themselves.
                shareUserLiveData.postValue(it)
            }, Consumer {
                LogUtil.verbose("请求用户等级信息失败")
            })
    }
}
