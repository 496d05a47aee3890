/*
 * Shows a two-column grid of live rooms from the view model's chat list and opens a room when a
 * card is tapped. Each list result either replaces or extends the adapter data, depending on the
 * loadingMore flag set by the refresh and load-more listeners. The room list is also copied into
 * parcelableArrayList so the viewer screen gets the same rooms. A tap goes through a network check
 * and, for password rooms, a DeblockingFragmentDialog, then calls enterRoom. The enter-room result
 * is handled in observeLiveData, which reads the liveModel stored when the room was picked.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_tab_list.*

class TabChatFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    // Created in initOtherEvent, so data may only arrive after initView has run.
    private lateinit var chatAdapter: LiveChatAdapter
    // Set in openRoom just before enterRoom; the enter-room observer reads it, so it must be
    // assigned before any enter request is sent.
    private lateinit var liveModel: LiveModel
    // Mirrors the adapter's rows: it is cleared on a fresh load and extended on every successful
    // result, then handed to ViewerLiveActivity.
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    // True only while a load-more request is pending; it makes the next result be appended instead
    // of replacing the list.
    private var loadingMore = false
    private var isRefresh = false
    // Next page number, taken from the result's npi; a value of -1 makes load-more stop instead of
    // sending a request.
    private var pageIndex = 1
    // Fixed page size sent as a string with every list request, both for refresh and for
    // load-more.
    private val pageSize = 200

    companion object {

        fun newInstance(): TabChatFragemnt {
            return TabChatFragemnt()
        }
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View) {
        parcelableArrayList = ArrayList()
        initOtherEvent()
    }

    override fun observeLiveData() {
        // Null results are ignored, and loadingMore is only reset for non-null results.
        viewModel.getChatLiveList().observe(this, Observer { liveCommonListResult ->
            if (liveCommonListResult != null) {
                if (HttpFunction.isSuccessCode(liveCommonListResult.code.toString())){
                // The empty view follows only the size of the latest page, so an empty load-more
                // page also shows it.
                if (liveCommonListResult.data.size == 0) {
                    llEmptysView.visibility = View.VISIBLE
                } else {
                    llEmptysView.visibility = View.GONE
                }
                // The server's next-page index replaces the local counter on every successful
                // result.
                pageIndex = liveCommonListResult.npi
                if (loadingMore) {
                    chatAdapter.addData(liveCommonListResult.data)
                } else {
                    chatAdapter.setNewData(liveCommonListResult.data)
                    // Cleared here so that the addAll below rebuilds it from the new first page
                    // instead of appending to the old rows.
                    parcelableArrayList.clear()
                }
                chatAdapter.notifyDataSetChanged()
                parcelableArrayList.addAll(liveCommonListResult.data)
            } else {
                ToastUtils
                    .showToast(
                        activityContext,
                        liveCommonListResult.message
                    )
            }
            loadingMore = false
        }
        })
        // Closes the loading dialog that openRoom opened, whatever the outcome.
        viewModel.getEnterModelLiveData().observe(this, Observer { model ->
            if (model != null) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuccessCode(model.code.toString())) {
                    //如果没被拉黑则可进入房间
                    if (!model.data.isBlacklist()) {
                        // Resets the isShow flag on the chosen room before it is recorded as
                        // browsed and passed to the viewer.
                        liveModel.isShow = false
                        SearchUtils
                            .addBrowseRecord(
                                activityContext,
                                liveModel.getHost().getUid()
                            )
                            ViewerLiveActivity.startToViewerLive(
                                activity,
                                liveModel,
                                model.data,
                                parcelableArrayList
                            )

                    } else {
                        // Blacklisted users get a one-button notice instead of entering the room.
                        CommDialog().CommDialog(
                            activity,
                            "禁止进入",
                            "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认",
                            "",
                            null
                        )
                    }
                } else {
                    ToastUtil.show(
                        context,
                        model.message
                    )
                }
            }
        })
        // Any toast from the view model also closes the loading dialog, so a failed enter request
        // does not leave it open.
        viewModel.showToastLiveData.observe(this, Observer { s ->
            ToastUtil.show(context, s)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }


    private fun initOtherEvent() {

        chatAdapter = LiveChatAdapter()

        ivEmptyIcon.setImageResource(R.drawable.default_icon_live_none)
        tvEmptyText.setText("尚未有主播开播哦")
        // Two spans give two cards per row, and the decoration is applied to this grid.
        val mLinearLayoutManager = GridLayoutManager(context, 2)
        mLinearLayoutManager.orientation = (RecyclerView.VERTICAL)
        recyclerview
            .let { it.layoutManager = mLinearLayoutManager }
        recyclerview.addItemDecoration(GridTopTwoItemDecoration())
        recyclerview.adapter = chatAdapter

        srTabLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Refresh always asks for page 1, whatever the current pageIndex is.
                viewModel.loadChatLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "lt",
                    pageSize.toString(),
                    "2",
                    "1"
                )
                loadingMore = false
                isRefresh = true
                srTabLayout.s(true)
                refreshlayout.e()
            }
        })
        srTabLayout.s(true)
        srTabLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // When pageIndex is -1 the "no more" toast is shown and pageIndex goes back to 1,
                // so a later load-more starts from the first page again.
                if (pageIndex == -1) {
                    pageIndex = 1
                    loadingMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    srTabLayout.s(false)
                    refreshlayout.b()
                    return
                }
                // Set before the request so the observer appends the coming page.
                loadingMore = true
                viewModel.loadChatLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "lt",
                    pageSize.toString(),
                    "2",
                    pageIndex.toString()
                )
                isRefresh = false
                refreshlayout.a(2000)
            }
        })
        // The click passes the adapter's current rows, so the index matches what is on screen.
        chatAdapter.setOnItemClickListener { adapter, view, i -> // 跳转 房间 查询是否是密码房间 是--跳转DeblockingFragmentDialog  不是--进房
            val models = chatAdapter.data
            openRoom(i, models,false)
        }


    }

    override fun initData(extras: Bundle?) {
    }


    //跳转 房间 查询是否是密码房间 是--跳转DeblockingFragmentDialog  不是--进房
    private fun openRoom(
        i: Int,
        models: List<LiveModel>,
        activity: Boolean
    ) {
        // The dialog stays up until the enter result, a toast, a cancel, or a failed network check
        // closes it.
        LoadingDialog.getInstance().showLoadingDialog(this.activity)
        if (!Utility
                .isNetworkAvailable(
                    getActivity()!!
                )
        ) {
            ToastUtils
                .showToast(
                    getActivity(),
                    "请检查网络状态"
                )
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // Negative indexes are clamped, so i = -1 opens models[0].
        val position = if (i < 0) 0 else i
        // A room_password of "1" marks a password room; null or any other value goes straight to
        // enterRoom.
        if (models[position].room_password != null && models[position].room_password == "1") {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setCancelable(false)
            deblockingFragmentDialog.setDeblockingInfo(position, models[position].avRoomId)
            deblockingFragmentDialog.setDialogListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun onSuccess(i: Int, s: String) {
                    // Uses the index given back by the dialog, which is the position passed to
                    // setDeblockingInfo.
                    liveModel = models[i]
                    // The entry is accepted only when the string the dialog returns equals the
                    // room's avRoomId; otherwise a wrong-password toast is shown.
                    if (s == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId)
                    } else {
                        ToastUtils
                            .showToast(
                                getActivity(),
                                "密码错误，请重新输入"
                            )
                    }
                }

                override fun onCancel2() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            deblockingFragmentDialog.show(
                this@TabChatFragemnt.childFragmentManager,
                "dialog"
            )
        } else {
            // Same path as a successful password check, without the dialog.
            liveModel = models[position]
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * 进入直播间
     * @param roomId
     */
    private fun enterRoom(roomId: String) {
        // The shared secretPsd from App is sent with every enter request.
        val secretPsd = App.secretPsd
        viewModel.enterroom(roomId, secretPsd)
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Every resume resets paging and reloads page 1, so coming back from a room always shows
        // fresh first-page data.
        isRefresh = false
        pageIndex = 1
        loadingMore = false
        viewModel.loadChatLiveList(UserInfoManager.getUserIdtoString(), "lt", pageSize.toString(), "2", "1")
        recyclerview.clearAnimation()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
