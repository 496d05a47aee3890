/*
 * Each invoke returns a new MutableLiveData with no value yet, for room banner list results, so
 * separate calls never share a holder.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.user.BannerModel

internal class RoomBannerLiveDataFactory : () -> MutableLiveData<CommonListResult<BannerModel>> {
    companion object {
        @JvmStatic
        internal val instance = RoomBannerLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<CommonListResult<BannerModel>> {
        return MutableLiveData()
    }
}
