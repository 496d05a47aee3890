/*
 * ViewModel that sends search, recommendation, browse, room-entry, follow and group-manager
 * requests through repositories. It publishes each result to its own lazily created
 * MutableLiveData. Each request method subscribes to a repository call and posts a success with
 * postValue, so the callback may run off the main thread. Failures are handled per method: they
 * are logged, posted as an error code, shown as a toast, or posted as null. Follow and unfollow
 * results share one LiveData, wrapped in FollowOrCancelModel so observers can tell which item and
 * type a response belongs to.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.SearchReposity

class SearchViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each lazy holder builds its LiveData on first access to value. Request callbacks and UI
     * getters therefore see the same instance, whichever touches it first.
     */
    private val startSearchLazy = lazy { MutableLiveData<CommonListResult<SearchModel>>() }
    private val interestedLazy = lazy { MutableLiveData<CommonListResult<SearchModel>>() }
    private val browseListLazy = lazy { MutableLiveData<CommonListResult<SearchBroweModel>>() }
    private val managerGroupListLazy = lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    private val followOrCancelModelLazy = lazy { MutableLiveData<FollowOrCancelModel>() }
    private val enterModelLiveDataLazy = lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    private val errorCodeLiveDataLazy = lazy { MutableLiveData<Int>() }

    fun startSearch2(uid: String, kws: String, cpi: Int) {
        getRepo(SearchReposity::class.java)
                .startSearch(uid, kws, cpi)
                .subscribe(
                        { getStartSearch2().postValue(it) },
                        {
                            // Only RenovaceException failures reach the error-code LiveData,
                            // carrying their code. Any other error from the search is dropped
                            // without logging.
                            if (it is RenovaceException) {
                                getErrorCodeLiveData2().postValue(it.code)
                            }
                        }
                )

    }

    fun loadInterested(uid: String) {
        getRepo(SearchReposity::class.java)
                .getInterested(uid).subscribe(
                        {
                            getInterested2().postValue(it)
                        },
                        {
                            // A failure is only logged at verbose level, so observers of the
                            // interested list get no value at all.
                            LogUtil.verbose("请求列表失败")
                        }
                )
    }

    fun enterroom(rid: String, secret: String){
        // The user id comes from UserInfoManager here, rather than from a parameter as in the
        // other requests.
        getRepo(FollowFansReposity::class.java)
                .enterroom(UserInfoManager.getUserIdtoString(), rid, secret)
                .subscribe({
                    getEnterModelLiveData().postValue(it)
                },{
                    // The error's message goes to the base class's toast LiveData. Room-entry
                    // observers get nothing on failure.
                    showToastLiveData.postValue(it.message)
                })
    }

    fun loadBrowseList(uids: String) {
        getRepo(SearchReposity::class.java)
                .getBrowseList(uids).subscribe(
                        {
                            getBrowseList2().postValue(it)
                        },
                        {
                            // As with the interested list, a browse failure posts nothing to
                            // observers.
                            LogUtil.verbose("请求列表失败")
                        }
                )
    }

    /**
     * cancelFollow and addFollow make the identical setFollow call and differ only in their log
     * text. The type argument, not the method chosen, decides what is sent.
     */
    fun cancelFollow(uid :String, searchModel: SearchModel, type :String, rename: String){
        getRepo(SearchReposity::class.java)
                .setFollow(uid, searchModel.uid, type, rename)
                .subscribe(
                {
                    // The response is posted together with the originating SearchModel and type,
                    // so an observer can match it to the row that was tapped.
                    getFollowOrCancelModel2().postValue(
                            FollowOrCancelModel(
                                    searchModel,
                                    it,
                                    type
                            )
                    )
                },{
                    LogUtil.verbose("取消关注失败")
                })
    }

    @SuppressLint("CheckResult")
    fun loadManagerGroupList(uid: String, adminUid: String, command: String, type: String, dellUid :String, cpi :String) {
        getRepo(SearchReposity::class.java)
                .getGroupManageList(uid, adminUid, command, type, dellUid, cpi).subscribe(
                        {
                            getManagerGroupList().postValue(it)
                        },
                        {
                            // Unlike the other loaders, a failure posts null here. Observers of
                            // getManagerGroupList must therefore handle a null value.
                            getManagerGroupList().postValue(null)
                            LogUtil.verbose("管理员操作请求失败")
                        }
                )
    }

    fun addFollow(uid :String, searchModel: SearchModel, type :String, rename: String){
        getRepo(SearchReposity::class.java)
                .setFollow(uid, searchModel.uid, type, rename)
                .subscribe(
                        {
                            getFollowOrCancelModel2().postValue(
                                    FollowOrCancelModel(
                                            searchModel,
                                            it,
                                            type
                                    )
                            )
                        },{
                    LogUtil.verbose("关注失败")
                })
    }

    /**
     * The getters expose MutableLiveData, so callers can observe these values and can also post to
     * them.
     */
    fun getErrorCodeLiveData2(): MutableLiveData<Int> {
        return errorCodeLiveDataLazy.value
    }

    fun getFollowOrCancelModel2(): MutableLiveData<FollowOrCancelModel> {
        return followOrCancelModelLazy.value
    }

    fun getBrowseList2(): MutableLiveData<CommonListResult<SearchBroweModel>> {
        return browseListLazy.value
    }

    fun getInterested2(): MutableLiveData<CommonListResult<SearchModel>> {
        return interestedLazy.value
    }

    fun getManagerGroupList(): MutableLiveData<CommonListResult<MangerModel>> {
        return managerGroupListLazy.value
    }

    fun getStartSearch2(): MutableLiveData<CommonListResult<SearchModel>> {
        return startSearchLazy.value
    }

    fun getEnterModelLiveData(): MutableLiveData<CommonParseModel<NewEnterModel>> {
        return enterModelLiveDataLazy.value
    }

    /**
     * Pairs a setFollow response with the SearchModel it was sent for and the type string used,
     * because both follow methods share one LiveData.
     */
    class FollowOrCancelModel(
            val searchModel: SearchModel,
            val model: CommonParseModel<Any>,
            val type: String
    )

}
