/*
 * Fetches one user's level data by passing the service Observable through onlyFilterHttpCode,
 * wrapping it in a SimpleDataSource and loading it, which keeps the CommonParseModel<LevelModel>
 * envelope for the caller.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

class LevelInfoReposity : BaseReposity<LevelInfoService>() {

    fun getLevelInfo(uid: String) = SimpleDataSource<CommonParseModel<LevelModel>> {
        apiService.getLevelInfo(uid).onlyFilterHttpCode()
    }.load()
}
