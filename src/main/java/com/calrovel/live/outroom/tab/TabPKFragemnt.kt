/*
 * Shows a two-column grid of live rooms fetched through TabViewModel with the "pk" argument, and
 * opens the chosen room. Each resume and each pull-to-refresh request page 1. Load-more requests
 * the page number taken from the last response's npi field, and a value of -1 stops further
 * requests. The list observer uses the loadingMore flag to decide whether to append or replace. A
 * click runs tryOpenRoom, which may ask for a password, stores liveModel and calls enterRoom. The
 * enter-room observer then reads that stored liveModel to start ViewerLiveActivity.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.fragment.DeblockingFragmentDialog
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.GridTopTwoItemDecoration
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.fragment_tab_list.*

class TabPKFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    // newInstance builds a fresh fragment with no arguments.
    companion object {
        fun newInstance(): TabPKFragemnt {
            return TabPKFragemnt()
        }
    }
    // Assigned in tryOpenRoom before enterRoom is called, and read by the enter-room observer, so
    // an enter result that arrives before any click would hit an uninitialized lateinit.
    private lateinit var liveModel: LiveModel
    // Sent as the string "200" on every list request.
    private val pageSize: Int = 200

    private lateinit var pkAdapter: LiveListPKAdapter
    private var banner: Banner? = null
    // Holds the next page to request, copied from the response's npi field; -1 means there are no
    // more pages.
    private var page: Int = 1
    // True only between a load-more request and its response, so that response is appended instead
    // of replacing the list.
    private var loadingMore: Boolean = false
    private var refreshing: Boolean = false
    // Mirrors the adapter's list and is handed whole to ViewerLiveActivity.
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initView(rootView: View) {

        // Created before setupViews and before any observer can add to it.
        parcelableArrayList = ArrayList()
        setupViews(rootView)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onClick(v: View) {
    }

    override fun setViewData(bundle: Bundle?) {

    }

    override fun observeLiveData() {

        viewModel.getPKLiveList().observe(this, Observer { listResult ->
            if (null != listResult) {
                if (HttpFunction.isSuccessCode(listResult.code.toString())) {
                    var data: List<LiveModel>? = listResult.data

                    // A null data list gives null here, which is not equal to 0, so the empty view
                    // is hidden in that case too.
                    if (data?.size == 0) {
                        llEmptysView.visibility = View.VISIBLE
                    } else {
                        llEmptysView.visibility = View.GONE
                    }
                    // For example, npi "3" makes the next load-more request page "3".
                    page = listResult.npi.toInt()
                    // A load-more page is appended; any other load replaces the list, and
                    // parcelableArrayList is kept as a copy of the same list.
                    if (loadingMore) {
                        pkAdapter.addData(listResult.data)
                    } else {
                        pkAdapter.setNewData(listResult.data)
                        parcelableArrayList.clear()
                    }
                    // Cleared here so the next response replaces the list unless another load-more
                    // sets the flag again.
                    loadingMore = false
                    pkAdapter.notifyDataSetChanged()
                    // Runs after the clear in the replace branch, so the copy ends up matching the
                    // adapter in both cases.
                    parcelableArrayList.addAll(listResult.data)
                } else {
                    ToastUtils.show(activityContext, listResult?.message)
                }
            }
        })

        // Handles the result of viewModel.enterroom and dismisses the loading dialog that
        // tryOpenRoom showed.
        viewModel.getEnterModelLiveData().observe(this, Observer { model: CommonParseModel<NewEnterModel>? ->
            if (model != null) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuccessCode(model.code.toString())) {
                    // A blacklisted user gets a notice dialog instead of entering the room.
                    if (!model.data.isBlacklist) {
                        liveModel.isShow = false
                        SearchUtils.addBrowseRecord(
                            activityContext,
                            liveModel.host!!.uid
                        )
                        // Passes the full list copy along with the chosen room and the enter data.
                        ViewerLiveActivity.startToViewerLive(activity, liveModel, model?.data, parcelableArrayList)
                    } else {
                        CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red,"确认","",null)
                    }
                } else {
                    ToastUtil.show(context, model.message)
                }
            }
        })
        // Any toast message from the view model also dismisses the loading dialog, so a failed
        // request does not leave it showing.
        viewModel.showToastLiveData.observe(this, Observer { message: String ->
            ToastUtil.show(context, message)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Every resume resets paging and reloads page 1, so returning to this tab refreshes the grid.
    override fun onResume() {
        super.onResume()
        banner?.b()
        refreshing = false
        page = 1
        loadingMore = false
        viewModel.loadPKLiveList(
            UserInfoManager.getUserIdtoString(),
            "pk",
            pageSize.toString(),
            "2",
            "1"
        )
        recyclerview.clearAnimation()
    }

    private fun setupViews(viewRoot: View) {
        pkAdapter = LiveListPKAdapter()
        ivEmptyIcon.setImageResource(R.drawable.default_icon_live_none)
        tvEmptyText.text = "尚未有主播开播哦"
        // A GridLayoutManager with 2 columns, held through its LinearLayoutManager supertype and
        // set to vertical.
        val layoutManager: LinearLayoutManager = GridLayoutManager(context, 2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.layoutManager = layoutManager
        recyclerview.addItemDecoration(GridTopTwoItemDecoration())
        recyclerview.adapter = pkAdapter

        // A refresh always requests page "1" and clears loadingMore, so its result replaces the
        // list.
        srTabLayout.setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout ->
            viewModel.loadPKLiveList(
                UserInfoManager.getUserIdtoString(),
                "pk",
                pageSize.toString(),
                "2",
                "1"
            )
            loadingMore = false
            refreshing = true
            srTabLayout.s(true)
            refreshLayout.e()
        })
        srTabLayout.s(true)
        srTabLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            if (page == -1) {
                page = 1
                loadingMore = false
                ToastUtils.show(activityContext, "沒有更多了")
                srTabLayout.s(false)
                refreshLayout.b()
            } else {
                // Set before the request so the observer appends the response.
                loadingMore = true
                viewModel.loadPKLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "pk",
                    pageSize.toString(),
                    "2",
                    page.toString()
                )
                refreshing = false
                refreshLayout.a(2000)
            }
        })
        // The adapter's current data is passed, so the position matches what is shown on screen.
        pkAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data: List<LiveModel> = pkAdapter.data
                tryOpenRoom(position, data, false)
            }

    }

    // Shows the loading dialog, checks the network, then either asks for a room password or enters
    // the room directly.
    private fun tryOpenRoom(
        position: Int,
        liveModels: List<LiveModel>,
        isMainRoom: Boolean,
    ) {
        // Shown first; the no-network exit and a dialog cancel both dismiss it.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        val networkAvailabl = Utility.isNetworkAvailable(activity!!)
        var position = position
        if (!networkAvailabl) {
            ToastUtils.show(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // A negative position is clamped to 0, so index 0 is used.
        if (position < 0) {
            position = 0
        }
        //进入房间
        if (null != liveModels[position].room_password && liveModels[position].room_password == "1") {
            val fragment = DeblockingFragmentDialog()
            fragment.isCancelable = false
            fragment.setDeblockingInfo(position, liveModels[position].avRoomId)
            fragment.setDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                // The dialog returns a position and a roomId; entry happens only when that roomId
                // equals the room's avRoomId.
                override fun onSuccess(position: Int, roomId: String) {
                    liveModel = liveModels[position]
                    if (roomId == liveModel.avRoomId) {
                        val id: String = liveModel.avRoomId
                        enterRoom(id)
                    } else {
                        ToastUtils.show(activity, "密码错误，请重新输入")
                    }
                }

                // Cancelling the password dialog dismisses the loading dialog.
                override fun onCancel2() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            fragment.show(
                childFragmentManager,
                "dialog"
            )
        } else {
            // Rooms without a password store the model and enter straight away.
            liveModel = liveModels[position]
            val id: String = liveModel.avRoomId
            enterRoom(id)
        }
    }

    // Sends the room id together with App.secretPsd, and the response reaches the enter-room
    // observer.
    private fun enterRoom(roomId: String) {
        val secretPsd = App.secretPsd
        viewModel.enterroom(roomId, secretPsd)
    }
}
