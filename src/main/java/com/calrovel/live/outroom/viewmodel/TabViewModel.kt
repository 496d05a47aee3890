/*
 * Fetches live-room lists, banners, follow results, room-entry data and manager-group lists
 * through repositories, and hands each result to its own LiveData for the UI to observe. Each load
 * method looks up a repository with getRepo, subscribes to the stream it returns, and delivers the
 * success value with postValue, so callbacks may arrive on any thread. The seven live-list loaders
 * all call the same getRmLiveList repository method with the same arguments. They differ only in
 * which LiveData receives the result. Each LiveData is created on first access, whether from a
 * getter or from a success callback.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.TabReposity

import io.reactivex.functions.Consumer

/**
 * Tab页面ViewModel
 */
class TabViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Each holder builds its MutableLiveData on the first read of value. Kotlin's default lazy is
     * synchronized, so a UI getter and a background callback that race still share one instance.
     */
    private val rmLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val gzLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val xxLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val pkLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val talentLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val chatLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val recomLiveListLazy = lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    private val bannerLazy = lazy { MutableLiveData<CommonListResult<BannerModel>>() }
    /**
     * Holds whatever setFollow emits, hence the Any type.
     */
    private val addFollowLazy = lazy { MutableLiveData<Any>() }
    private val managerGroupListLazy = lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    private val enterModelLazy = lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }

    /**
     * The lint warning for ignoring the Disposable that subscribe returns is suppressed here.
     */
    @SuppressLint("CheckResult")
    fun loadRmLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // Either !! throws NullPointerException in the caller's thread if getRepo or getRmLiveList
        // returns null, before anything is subscribed.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getRmLiveList().postValue(t) }, Consumer {
                // On error only a log line is written, so observers receive no new value and keep
                // the last list they got.
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    @SuppressLint("CheckResult")
    fun loadGzLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // This is the same repository call as loadRmLiveList, but the result goes to the gz
        // LiveData, so both tabs can hold different pages from identical requests.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getGzLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    @SuppressLint("CheckResult")
    fun loadRecomLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // The recommended tab reuses the same request; only the destination LiveData differs.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getRecomLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    @SuppressLint("CheckResult")
    fun loadChatLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // The chat tab uses the same request, delivered to chatLiveListLazy.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getChatLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    //获取主播列表
    @SuppressLint("CheckResult")
    fun loadPKLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // The PK tab uses the same request, delivered to pkLiveListLazy.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getPKLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    //获取主播列表
    @SuppressLint("CheckResult")
    fun loadTalentLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // The talent tab uses the same request, delivered to talentLiveListLazy.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getTalentLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    //获取主播列表
    @SuppressLint("CheckResult")
    fun loadXxLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // The xx tab uses the same request, delivered to xxLiveListLazy.
        getRepo(TabReposity::class.java)!!
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)!!
            .subscribe(Consumer { t -> getXxLiveList().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取主播列表请求失败"
                )
            })
    }

    //轮播图
    @SuppressLint("CheckResult")
    fun loadBanner(uid: String) {
        // A failure is only logged, so getBanner() keeps its previous banner list.
        getRepo(TabReposity::class.java)!!.getBanner(uid)
            .subscribe(Consumer { t -> getBanner().postValue(t) }, Consumer {
                LogUtil.verbose(
                    "获取轮播图请求失败"
                )
            })
    }

    //进房
    fun enterroom(rid: String, secret: String) {
        // The user id comes from UserInfoManager rather than from a parameter, so callers pass
        // only the room id and secret.
        getRepo(FollowFansReposity::class.java)!!.enterroom(
            UserInfoManager.getUserIdtoString(),
            rid,
            secret
        )!!
            .subscribe(Consumer { t -> getEnterModelLiveData().postValue(t) }, Consumer { throwable ->
                run {
                    // The throwable's message goes straight to the toast LiveData. It may be null
                    // when the exception carries no message.
                    getShowToastLiveData().postValue(throwable.message)
                }
            })
    }

    fun followUser(uid: String, followuid: String, type: String, rename: String) {
        // The success value is posted unchanged to getAddFollow() for the caller to interpret.
        getRepo(TabReposity::class.java)!!.setFollow(uid, followuid, type, rename)!!
            .subscribe(Consumer { t -> getAddFollow().postValue(t) }, Consumer { e ->
                run {
                    LogUtil.verbose(
                        "关注失败"
                    )
                    // Unlike the list loaders, a follow failure is both logged and surfaced as a
                    // toast.
                    getShowToastLiveData().postValue(e.message)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun operateManager(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ) {
        // One repository method covers every manager operation selected by command and type.
        // Whatever it returns is posted as the manager-group list.
        getRepo(TabReposity::class.java)!!.getGroupManageList(
            uid,
            adminUid,
            command,
            type,
            dellUid,
            cpi
        )!!
            .subscribe(Consumer { t -> getManagerGroupList().postValue(t) }, Consumer {
                run {
                    // Posting null is how observers learn this operation failed, so they must
                    // null-check. The other loaders post nothing on error.
                    getManagerGroupList().postValue(null)
                    LogUtil.verbose("管理员操作请求失败")
                }
            })
    }

    /**
     * Each getter returns the lazily created holder and creates it if needed, so the UI can
     * observe before any load has run.
     */
    fun getAddFollow(): MutableLiveData<Any> {
        return addFollowLazy.value
    }

    fun getBanner(): MutableLiveData<CommonListResult<BannerModel>> {
        return bannerLazy.value
    }

    fun getChatLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return chatLiveListLazy.value
    }

    fun getGzLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return gzLiveListLazy.value
    }

    fun getManagerGroupList(): MutableLiveData<CommonListResult<MangerModel>> {
        return managerGroupListLazy.value
    }

    fun getPKLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return pkLiveListLazy.value
    }

    fun getRecomLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return recomLiveListLazy.value
    }

    fun getEnterModelLiveData(): MutableLiveData<CommonParseModel<NewEnterModel>> {
        return enterModelLazy.value
    }

    /**
     * This reads rmLiveListLazy. It is distinct from the repository method of the same name that
     * every list loader calls.
     */
    fun getRmLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return rmLiveListLazy.value
    }

    fun getTalentLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return talentLiveListLazy.value
    }

    fun getXxLiveList(): MutableLiveData<CommonListResult<LiveModel>> {
        return xxLiveListLazy.value
    }
}
