/*
 * Wraps RankListService.getRankList in a SimpleDataSource whose callWrapper applies
 * listOnlyFilterHttpCode, returning the loaded Observable of a CommonListResult of
 * RankingListModel.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.listOnlyFilterHttpCode
import io.reactivex.Observable

class RankListReposity : BaseReposity<RankListService>() {
    //排行榜
    fun getRankList(uid: String, posi: String, type: String, nfv: String)
            : Observable<CommonListResult<RankingListModel>> {
        // All four Strings pass through unchanged and in order.
        return SimpleDataSource(
                callWrapper = { listOnlyFilterHttpCode(apiService.getRankList(uid, posi, type, nfv)) }).load()
    }

}
