/*
 * Connects the follow, fans, home-page, room-entry and manager-group requests of
 * FollowFansReposity to LiveData that screens observe. Each request method subscribes to one
 * repository call and posts the reply with postValue. The screen reads that reply through the
 * matching getter, or through enterModelLiveData directly. Each holder is created lazily on first
 * access and is shared by every call of its kind, so a newer reply replaces the older value. Most
 * failures are only logged and post nothing, while room entry and manager-group requests post null
 * instead.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity

class FollowAndFansViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the latest home-page reply and is filled only by loadHomePageInfo.
     */
    private val homePageInfoLiveData: MutableLiveData<CommonParseModel<UserInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }
    private val followListLiveData: MutableLiveData<CommonListResult<CpncernModel>> by lazy {
        MutableLiveData<CommonListResult<CpncernModel>>()
    }
    private val fansListLiveData: MutableLiveData<CommonListResult<CpncernModel>> by lazy {
        MutableLiveData<CommonListResult<CpncernModel>>()
    }
    private val addFollowLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    private val cancelFollowLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    private val managerGroupListLiveData: MutableLiveData<CommonListResult<MangerModel>> by lazy {
        MutableLiveData<CommonListResult<MangerModel>>()
    }

    /**
     * Unlike the other holders, this one is public, so screens observe it without a getter, and it
     * carries null after a failed room entry.
     */
    val enterModelLiveData: MutableLiveData<CommonParseModel<NewEnterModel>> by lazy {
        MutableLiveData<CommonParseModel<NewEnterModel>>()
    }

    /**
     * On error only a log line is written, so observers keep whatever value was posted before.
     */
    fun loadHomePageInfo(uid: String, muid: String, iscryptshow: String) {
        getRepo(FollowFansReposity::class.java).getHomePageInfo(uid, muid, iscryptshow).subscribe({
            getHomePageInfo().postValue(it)
        }, {
            LogUtil.verbose("请求主页信息失败")
        })
    }

    fun loadFansList(uid: String, mid: String, page: Int) {
        getRepo(FollowFansReposity::class.java).getFansList(uid, mid, page).subscribe({
            // Overwrites the reply's total with the requested page as text, so page 3 gives "3"
            // and the observer can tell which page arrived; a null reply skips this and is posted
            // as null.
            it?.total = "" + page
            getFansList().postValue(it)
        }, {
            LogUtil.verbose("请求列表失败")
        })
    }

    /**
     * 进入房间
     * @param rid 房间号
     * @param secret 房间密码
     */
    fun enterroom(rid: String, secret: String) {
        // The current user id is read from UserInfoManager at call time instead of being passed in
        // by the caller.
        getRepo(FollowFansReposity::class.java).enterroom(UserInfoManager.getUserIdtoString(), rid, secret).subscribe({
            enterModelLiveData.postValue(it)
        }, {
            // Failure shows the error and posts null so the screen takes a new tap.
            showToastLiveData.postValue(it.message)
            enterModelLiveData.postValue(null)
            LogUtil.verbose("进入房间失败")
        })
    }

    fun loadFollowList(uid: String, mid: String, page: Int) {
        getRepo(FollowFansReposity::class.java).getFollowList(uid, mid, page).subscribe({
            // Stamps the page number the same way as loadFansList, so page 1 sets total to "1".
            it?.total = "" + page
            getFollowList().postValue(it)
        }, {
            LogUtil.verbose("请求列表失败")
        })
    }

    /**
     * Calls the same setFollow as addFollow with the caller's arguments, and only the LiveData
     * that receives the reply differs, so the arguments passed, not the method name, decide what
     * the server does.
     */
    fun cancelFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(FollowFansReposity::class.java).setFollow(uid, followuid, type, rename).subscribe({
            getCancelFollow().postValue(it)
        }, {
            LogUtil.verbose("取消关注失败")
        })
    }

    /**
     * Shares setFollow with cancelFollow; its reply goes to the add-follow holder even if the
     * arguments describe a different action.
     */
    fun addFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(FollowFansReposity::class.java).setFollow(uid, followuid, type, rename).subscribe({
            getAddFollow().postValue(it)
        }, {
            LogUtil.verbose("关注失败")
        })
    }

    @SuppressLint("CheckResult")
    fun loadManagerGroupList(uid: String,
                             adminUid: String,
                             command: String,
                             type: String,
                             dellUid: String,
                             cpi: String) {

        // All six arguments go to getGroupManageList unchanged, and the whole reply is posted as
        // is.
        getRepo(FollowFansReposity::class.java).getGroupManageList(uid, adminUid, command, type, dellUid, cpi).subscribe({
            getManagerGroupList().postValue(it)
        }, {
            // A failure posts null, so observers of this holder must treat a null result as a
            // failed request.
            getManagerGroupList().postValue(null)
            LogUtil.verbose("管理员操作请求失败")
        })
    }


    /**
     * Each getter returns the same lazily created instance every time, so an observer registered
     * once sees every later post.
     */
    fun getHomePageInfo(): MutableLiveData<CommonParseModel<UserInfoModel>> {
        return homePageInfoLiveData
    }

    fun getFollowList(): MutableLiveData<CommonListResult<CpncernModel>> {
        return followListLiveData
    }

    fun getFansList(): MutableLiveData<CommonListResult<CpncernModel>> {
        return fansListLiveData
    }

    fun getCancelFollow(): MutableLiveData<CommonParseModel<Any>> {
        return cancelFollowLiveData
    }

    fun getAddFollow(): MutableLiveData<CommonParseModel<Any>> {
        return addFollowLiveData
    }

    fun getManagerGroupList(): MutableLiveData<CommonListResult<MangerModel>> {
        return managerGroupListLiveData
    }
}
