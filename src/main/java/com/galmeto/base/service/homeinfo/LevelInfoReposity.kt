/*
 * Repository that turns the level-info service call for a uid into an Observable of LevelModel by
 * passing it through filterHttpCode and SimpleDataSource; unlike the share call, no
 * CommonParseModel wrapper comes back.
 */
package com.galmeto.base.service.homeinfo

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.service.LevelInfoService
import io.reactivex.Observable

/**
 * 获取等级和经验信息
 */
class LevelInfoReposity : BaseReposity<LevelInfoService>() {

    fun getLevelInfo(uid: String): Observable<LevelModel> {
        return SimpleDataSource(callWrapper = {
            filterHttpCode(apiService.getLevelInfo(uid))
        }).load()
    }
}
