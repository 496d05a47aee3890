/*
 * Loads guard list data by calling getGuardList, filtering it with listOnlyFilterHttpCode and
 * returning the loaded SimpleDataSource.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode

class GuardListReposity : BaseReposity<GuardListService>() {

    /**
     * The result type is non-nullable, unlike the nullable list sources in FollowFansReposity.
     */
    fun getGuardList(uid: String, mid: String, type: String, cpi: Int) =
        SimpleDataSource<CommonListResult<GuardianModel>> {
            apiService.getGuardList(uid, mid, type, cpi)
                .listOnlyFilterHttpCode()
        }.load()
}
