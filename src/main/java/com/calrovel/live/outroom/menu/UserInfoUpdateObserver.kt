/*
 * Applies a user info response: it stamps the goodnum_type cached in App by
 * TabMenuActivity.syncGoodnumType onto the incoming model, stores the model through
 * UserInfoManager and cancels the shared loading dialog; a null response changes nothing.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.calrovel.live.application.App
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

object UserInfoUpdateObserver : Observer<CommonParseModel<UserInfoModel>> {
    override fun onChanged(baseResponse: CommonParseModel<UserInfoModel>?) {
        baseResponse
                ?.let {
                    baseResponse.data.goodnum_type= App.goodnum_type
                    UserInfoManager.updateUserInfo(baseResponse.data)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
    }
}
