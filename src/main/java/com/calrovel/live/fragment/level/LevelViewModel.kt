/*
 * Fetches a user's level data from the level repository and posts the result to a LiveData that
 * views observe; a failed request only logs and leaves the LiveData unchanged.
 */
package com.calrovel.live.fragment.level

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.service.homeinfo.LevelInfoReposity

import io.reactivex.functions.Consumer

class LevelViewModel(application: Application) : BaseViewModel(application){

    val getLevelInfo: MutableLiveData<LevelModel> by lazy { MutableLiveData<LevelModel>() }

    fun requestLevelInfo(uid:String) {
        getRepo(LevelInfoReposity::class.java)
        .getLevelInfo(uid)
        .subscribe(Consumer {
            // postValue is used so the result can arrive from any thread.
            getLevelInfo.postValue(it)
        }, Consumer {
            LogUtil.verbose("请求用户等级信息失败")
        })
    }
}
