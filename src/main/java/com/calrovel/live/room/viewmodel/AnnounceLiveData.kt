/*
 * Each invocation creates a new, empty MutableLiveData for a CommonListResult of strings.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.common.CommonListResult

internal object AnnounceLiveData : () -> MutableLiveData<CommonListResult<String>> {
    override fun invoke(): MutableLiveData<CommonListResult<String>> = MutableLiveData()
}
