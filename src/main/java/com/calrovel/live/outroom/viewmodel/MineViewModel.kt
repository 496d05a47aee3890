/*
 * Fetches the profile, the profile titles, identity checks and label use through MineReposity, and
 * posts each successful result into its own LiveData for observers. Failures are either logged or
 * passed as a message to the inherited showToastLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity
import com.galmeto.base.widget.LoadingDialog

class MineViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Each holder is built on first access. The loaders and the getters below share the same
     * instance, so observers see every posted result.
     */
    private val userInfoLazy by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }
    private val identityAuthLazy by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    private val mineTitleLazy by lazy {
        MutableLiveData<CommonListResult<MineTitleModel>>()
    }
    private val useLazy by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }


   fun loadUserInfo() {
        // This needs a logged-in session: getLoginInfo() is read twice with !!, so null login info
        // throws before any request starts.
        getRepo(MineReposity::class.java)
            .getUserInfo(UserInfoManager.getLoginInfo()!!.uid, UserInfoManager.getLoginInfo()!!.token)
            .subscribe({
                getUserInfoLiveData().postValue(it)
            }, {
                // A failure is only logged. Observers of the user info LiveData get no new value,
                // so they keep whatever was posted last.
                LogUtil.verbose("请求列表失败")
            })
    }


    fun loadMineTitles() {
        getRepo(MineReposity::class.java)
            .userLabelList(UserInfoManager.getUserId())
            .subscribe({
                getMineTitleLiveData2().postValue(it)
            }, {
                // The throwable's message goes to the shared toast LiveData, and the title
                // LiveData is left unchanged.
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 身份认证
     */
    fun recognizeCard(name: String, cardId: String, cellphone: String) {
        getRepo(MineReposity::class.java)
            .cardRecognition(UserInfoManager.getUserId(),name,cardId,cellphone)
            .subscribe({
                // Success does not touch the loading dialog; only the failure branch below
                // dismisses it.
                getIdentityAuthLiveData2().postValue(it)
            }, {
                LoadingDialog.getInstance().cancelLoadingDialog()
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * 使用标签
     * @param labelId 标签id
     * @param labelType 标签类型
     */
    fun useLabel2(labelId: Int,labelType:Int){
        getRepo(MineReposity::class.java).useLabel(UserInfoManager.getUserId(),labelId,labelType)
            .subscribe({
                // The raw server result is posted, so observers must check it themselves to see
                // whether the label was applied.
                getUseLiveData2().postValue(it)
            }, {
                showToastLiveData.postValue(it.message)
            })
    }


    /**
     * Every call returns the same cached instance from the lazy delegate.
     */
    fun getUserInfoLiveData(): MutableLiveData<CommonParseModel<UserInfoModel>> {
        return userInfoLazy
    }
    fun getIdentityAuthLiveData2(): MutableLiveData<CommonParseModel<Any>> {
        return identityAuthLazy
    }
    fun getMineTitleLiveData2(): MutableLiveData<CommonListResult<MineTitleModel>> {
        return mineTitleLazy
    }
    fun getUseLiveData2(): MutableLiveData<CommonParseModel<Any>> {
        return useLazy
    }

}
