/*
 * Copies vip_level from a non-null noble-state response onto the cached user info; nothing changes
 * when the response or the stored user info is null.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager

object NobStateObserver : Observer<CommonParseModel<NobModel>> {
    override fun onChanged(baseResponse: CommonParseModel<NobModel>?) {
        baseResponse
                ?.let {
                     if (UserInfoManager.getUserInfo() != null) {
                        UserInfoManager.getUserInfo()!!.vip_level = baseResponse.data.viplevel.vip_level
                    }
                }
    }
}
