/*
 * Sends group-admin and group-management requests through ManagerReposity and exposes each outcome
 * through its own LiveData. The two single-result calls post a CommonParseModel on success and
 * only log on failure, so their observers get nothing when a request fails. The two list calls
 * post a CommonListResult on success and null on failure. getRepo is called again on each request,
 * and no state is shared between requests.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.ManagerReposity

class ManagerViewModel constructor(application: Application) : BaseViewModel(application) {

    val getManagerGroup by lazy {  MutableLiveData<CommonParseModel<CommonModel>>() }
    val groupAdmin by lazy {  MutableLiveData<CommonParseModel<CommonModel>>() }

    /**
     * Both list fields carry null after a failed request, so null here means the last request
     * failed, not that the list was empty.
     */
    val getManagerGroupList by lazy {  MutableLiveData<CommonListResult<MangerModel>>() }
    val groupAdminList by lazy {  MutableLiveData<CommonListResult<MangerModel>>() }

    /**
     * The four arguments go to groupadmin in the same order, and requestGroupAdminList forwards
     * the same four to the list endpoint.
     */
    fun requestGroupAdmin(uid: String, type: String, adminUid: String, cpi: String){
        getRepo(ManagerReposity::class.java).groupadmin(uid, type, adminUid, cpi)
                .subscribe(
                        {groupAdmin.postValue(it)},
                        {LogUtil.verbose("请求列表失败")}
                )
    }

    @SuppressLint("CheckResult")
    fun requestGroupAdminList(uid: String, type: String, adminUid: String, cpi: String){
        getRepo(ManagerReposity::class.java).groupadminList(uid, type, adminUid, cpi)
            .subscribe(
                {groupAdminList.postValue(it)},
                {
                    groupAdminList.postValue(null)
                    LogUtil.verbose("获取排行榜请求失败")
                })
    }

    /**
     * command, type and dellUid are passed through unchanged, and each reply replaces the earlier
     * value held in getManagerGroup.
     */
    fun manageGroup(uid:String, adminUid:String, command:String, type:String, dellUid:String, cpi:String){
        getRepo(ManagerReposity::class.java).getGroupManage(uid, adminUid, command, type, dellUid, cpi)
                .subscribe(
                        { getManagerGroup.postValue(it) },
                        { LogUtil.verbose("请求列表失败") }
                )
    }

    @SuppressLint("CheckResult")
    fun manageGroupList(uid:String, adminUid:String, command:String, type:String, dellUid:String, cpi:String){
        getRepo(ManagerReposity::class.java).getGroupManageList(uid, adminUid, command, type, dellUid, cpi)
            .subscribe(
                {getManagerGroupList.postValue(it)},
                {
                    // Posting null lets the screen stop waiting. If a success and this null are
                    // both posted before the main thread runs, only the later one reaches
                    // observers.
                    getManagerGroupList.postValue(null)
                    LogUtil.verbose("管理员操作请求失败")
                })
    }
}
