/*
 * Loads a ranking list from RankListReposity using the caller's four string parameters. It
 * publishes the result, or null on failure, through one lazily created LiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.service.RankListReposity

class RankDetailViewModel(application: Application):BaseViewModel(application)  {

    private val rankListLazy by lazy {
        MutableLiveData<CommonListResult<RankingListModel>>()
    }
    /**
     * 获取排行榜
     */
    @SuppressLint("CheckResult")
    fun loadRankList(uid: String,posi:String,type:String,nfv: String) {
        // The returned subscription is not stored, which the CheckResult suppression on this
        // method silences. Each call starts a new request.
        getRepo(RankListReposity::class.java)
                .getRankList(uid,posi,type,nfv)
                .subscribe({
                    getRankListLiveData().postValue(it)
                }, {
                    // Posting null signals failure, so any observer of this LiveData must handle a
                    // null value rather than a list.
                    getRankListLiveData().postValue(null)
                    LogUtil.verbose("获取排行榜请求失败")
                })
    }

    fun getRankListLiveData(): MutableLiveData<CommonListResult<RankingListModel>> {
        return rankListLazy
    }


}
