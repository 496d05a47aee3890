/*
 * Shows a three-column grid of live rooms loaded page by page through TabViewModel, and lets the
 * user enter one of them. onResume resets paging and loads the first page, pull-to-refresh reloads
 * that page, and load-more requests the page held in pageIndex. The list observer either replaces
 * or appends adapter data depending on loadingMore, takes the next page index from the response,
 * and copies the adapter contents into liveList. Tapping an item shows a loading dialog, may ask
 * for a room password, stores the chosen room in liveModel and calls enterroom. The enter-room
 * observer then opens ViewerLiveActivity with that model and liveList, or shows a blacklist
 * dialog, so liveModel must be assigned before that result arrives.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.calrovel.live.view.GridThreeItemDecoration
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

/**
 * Paging flags are shared between the refresh listeners and the list observer; loadingMore alone
 * decides whether an arriving page is appended or replaces the grid.
 */
class TabNewStartFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    private lateinit var liveAdapter: LiveListXxAdapter
    private var refreshing = false
    private var banner: Banner? = null
    private var loadingMore = false
    /**
     * Copy of everything currently in the adapter, handed to ViewerLiveActivity so the viewer gets
     * every room loaded so far, not only the tapped one.
     */
    private lateinit var liveList: ArrayList<LiveModel>
    /**
     * Next page to request; it is overwritten from the response's npi and reset to 1 on resume or
     * when load-more finds no next page.
     */
    private var pageIndex = 1
    /**
     * Sent as a string with every list request, both first page and later pages.
     */
    private val pageSize = 200
    /**
     * Assigned in handleItemSelection right before enterRoom and read by the enter-room observer;
     * being lateinit, reading it before any selection would throw.
     */
    private lateinit var liveModel: LiveModel


    /**
     * The result is delivered asynchronously through getEnterModelLiveData, not returned here.
     */
    private fun enterRoom(roomId: String) {
        viewModel.enterroom(roomId, App.secretPsd)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initView(rootView: View) {
        liveList = ArrayList()
        setupViews(rootView)
    }

    override fun initData(bundle: Bundle?) {}
    override fun setViewData(bundle: Bundle?) {}
    /**
     * All observers use this fragment as lifecycle owner, so they only fire while it is active.
     */
    override fun observeLiveData() {
        //正在开播的列表
        viewModel.getXxLiveList().observe(this, object : Observer<CommonListResult<LiveModel>> {
            override fun onChanged(xxLiveList: CommonListResult<LiveModel>?) {
                if (xxLiveList != null) {
                    if (HttpFunction.isSuccessCode(xxLiveList.code.toString())) {
                        if (xxLiveList.data.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.GONE)
                        }
                        // The server tells the client which page to ask for next, e.g. after page
                        // 1 an npi of 2 makes the next load-more request page "2".
                        pageIndex = xxLiveList.npi.toInt()
                        // loadingMore is true only after a load-more request; refresh and onResume
                        // clear it so their first page replaces old items.
                        if (loadingMore) {
                            liveAdapter.addData(xxLiveList.data)
                        } else {
                            liveAdapter.setNewData(xxLiveList.data)
                        }
                        liveAdapter.notifyDataSetChanged()
                        // Rebuilt from the adapter after each update so liveList always matches
                        // what the grid shows.
                        liveList.clear()
                        liveList.addAll(liveAdapter.data)
                    } else {
                        ToastUtils.showToast(activityContext, xxLiveList.message)
                    }
                }
            }
        })
        viewModel.getEnterModelLiveData().observe(this, object : Observer<CommonParseModel<NewEnterModel>?> {
            override fun onChanged(entermodel: CommonParseModel<NewEnterModel>?) {
                if (entermodel != null) {
                    // Closes the loading dialog opened in handleItemSelection as soon as any
                    // enter-room response arrives, success or not.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuccessCode(entermodel.code.toString())) {
                        val entermodels = entermodel.data
                        // Only a non-blacklisted user gets the browse record for the host and the
                        // jump into the viewer; otherwise a blocking dialog is shown.
                        if (!entermodels.isBlacklist) {
                            liveModel.isShow = false
                            SearchUtils.addBrowseRecord(activityContext, liveModel.host.uid)
                            ViewerLiveActivity.startToViewerLive(activity, liveModel, entermodel.data, liveList)
                        } else {
                            CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                        }
                    } else {
                        ToastUtil.show(context, entermodel.message)
                    }
                }
            }
        })
        // Toast messages from the view model also close the loading dialog, so a failed request
        // does not leave it on screen.
        viewModel.showToastLiveData.observe(this, object : Observer<String?> {
            override fun onChanged(toast: String?) {
                ToastUtil.show(context, toast)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    override fun onClick(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each return to this tab resets paging and reloads page "1", so the grid is replaced rather
     * than extended.
     */
    override fun onResume() {
        super.onResume()
        if (null != banner) {
            banner!!.b()
        }
        refreshing = false
        loadingMore = false
        pageIndex = 1
        viewModel.loadXxLiveList(UserInfoManager.getUserIdtoString(), "xx", pageSize.toString(), "2", "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    /**
     * Builds a vertical three-column grid, fills the empty-state icon and text, and wires refresh,
     * load-more and item clicks.
     */
    private fun setupViews(view: View) {
        liveAdapter = LiveListXxAdapter()
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
                .setImageResource(R.drawable.default_icon_live_none)
        val textView = requireView().findViewById<TextView>(R.id.tvEmptyText)
        textView.setText("尚未有主播开播哦")
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.setLayoutManager(layoutManager)
        recyclerview.addItemDecoration(GridThreeItemDecoration())
        recyclerview.setAdapter(liveAdapter)
        // A refresh asks for page "1" and clears loadingMore, so its result replaces the adapter
        // data.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadXxLiveList(UserInfoManager.getUserIdtoString(), "xx", pageSize.toString(), "2", "1")
                loadingMore = false
                refreshing = true
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
                refreshLayout.e()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageIndex 为 -1 表示没有下一页
                if (pageIndex == -1) {
                    pageIndex = 1
                    loadingMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(false)
                    refreshLayout.b()
                } else {
                    // Set before the request so that when the page arrives the observer appends
                    // instead of replacing.
                    loadingMore = true
                    viewModel.loadXxLiveList(UserInfoManager.getUserIdtoString(), "xx", pageSize.toString(), "2", pageIndex.toString())
                    refreshing = false
                    refreshLayout.a(2000)
                }
            }
        })
        // The position indexes the adapter's own data, which is passed along as the list to choose
        // from.
        liveAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val liveModels = liveAdapter.data
            handleItemSelection(position, liveModels, false)
        })
    }

    /**
     * Opens the loading dialog first; it is closed later by an enter-room result, a cancelled
     * password dialog or a missing network.
     */
    private fun handleItemSelection(position: Int, liveModels: List<LiveModel>, isSpecialItem: Boolean) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        val context = activity!!
        if (Utility.isNetworkAvailable(context)) {
            var pos = position
            // A negative position is clamped to the first item rather than indexing out of range.
            if (pos < 0) {
                pos = 0
            }
            // A room_password value of "1" marks a locked room, which must pass the password
            // dialog before entering.
            if (liveModels[pos].room_password != null && liveModels[pos].room_password == "1") {
                val dialog = DeblockingFragmentDialog()
                dialog.isCancelable = false
                dialog.setDeblockingInfo(pos, liveModels[pos].avRoomId)
                dialog.setDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    // The dialog reports a room id; only when it equals the stored avRoomId is the
                    // room entered, otherwise a wrong-password toast is shown.
                    override fun onSuccess(position2: Int, roomId: String) {
                        liveModel = liveModels[position2]
                        if (roomId == liveModel.avRoomId) {
                            enterRoom(liveModel.avRoomId)
                        } else {
                            ToastUtils.showToast(activity, "密码错误，请重新输入")
                        }
                    }

                    // Cancelling makes no enterroom call, so nothing else would close the loading
                    // dialog.
                    override fun onCancel2() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                })
                dialog.show(childFragmentManager, "dialog")
            } else {
                // Unlocked rooms are entered directly with the tapped model.
                liveModel = liveModels[pos]
                enterRoom(liveModel.avRoomId)
            }
        } else {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment needs no bundle since initData and setViewData ignore
         * it.
         */
        fun newInstance(): TabNewStartFragemnt {
            return TabNewStartFragemnt()
        }
    }
}
