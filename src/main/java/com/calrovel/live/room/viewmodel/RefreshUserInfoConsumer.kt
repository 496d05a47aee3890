/*
 * Takes a parsed user-info response, writes the app-wide goodnum_type into its data, then hands
 * that data to UserInfoManager.updateUserInfo.
 */
package com.calrovel.live.room.viewmodel

import com.calrovel.live.application.App
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager

import io.reactivex.functions.Consumer

internal object RefreshUserInfoConsumer: Consumer<CommonParseModel<UserInfoModel>>{
    override fun accept(model: CommonParseModel<UserInfoModel>) {
        // This runs before the update, so the stored record carries App.goodnum_type and not the
        // response's value.
        model.data.goodnum_type=App.goodnum_type
        UserInfoManager.updateUserInfo(model.data)
    }
}
