/*
 * Shows the user's followed live rooms in a three-column grid with pull-to-refresh and paged
 * loading, and opens a room when an item is tapped. initView sets up the list and the refresh
 * listeners, then asks TabViewModel for the first page. observeLiveData takes each page result: it
 * replaces the list on page 1, appends to it otherwise, and stores the next page index sent back
 * by the server. Tapping an item stores the chosen LiveModel in a field, may pass through a
 * password dialog, and then requests room entry. The entry observer later reads that field to open
 * the viewer screen or show the blacklist dialog, so the field must be set before enterLiveRoom
 * runs.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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

import java.util.ArrayList

class TabNewFollowFragemnt : BaseLazyFragment<TabViewModel>(), LiveListNewGzAdapter.ClickInfoListener {

    /**
     * Page index sent to loadGzLiveList. It starts at 1, is reset to 1 on refresh, and is
     * overwritten with result.npi after each successful non-empty response. A value of -1 stops
     * load-more.
     */
    private var page = 1
    private val pageSize = 20
    private lateinit var gzAdapter: LiveListNewGzAdapter
    /**
     * Holds every item loaded across pages; this same list is handed to the adapter on each
     * update.
     */
    private lateinit var liveModels: ArrayList<LiveModel>
    /**
     * Room picked by the latest tap. The enter-room observer reads it, so it is assigned before
     * enterroom is requested; reading it unassigned would throw, because it is lateinit.
     */
    private lateinit var liveModel: LiveModel
    companion object {
        fun newInstance(): TabNewFollowFragemnt {
            return TabNewFollowFragemnt()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Views are looked up through requireView on every use, including inside the listeners and
     * observers, so this code only works while the fragment's view exists.
     */
    override fun initView(rootView: View) {
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            GridThreeItemDecoration()
        )
        liveModels = ArrayList()
        gzAdapter = LiveListNewGzAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = gzAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the observer clear the list instead of appending to
                // it.
                page = 1
                viewModel.loadGzLiveList(UserInfoManager.getUserIdtoString(), "gz", pageSize.toString(), "0", page.toString())
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // -1: no further page to load
                if (page == -1) {
                    ToastUtils.show(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(false)
                    refreshLayout.b()
                    return
                }
                // page already holds the npi from the previous response. For example, if page 1
                // returned npi 2, this call requests page 2.
                viewModel.loadGzLiveList(UserInfoManager.getUserIdtoString(), "gz", pageSize.toString(), "0", page.toString())
                refreshLayout.a(2000)
            }
        })

        // Initial request for page 1; its result arrives through the observer registered in
        // observeLiveData.
        viewModel.loadGzLiveList(UserInfoManager.getUserIdtoString(), "gz", pageSize.toString(), "0", page.toString())

    }

    override fun observeLiveData() {
        viewModel.getGzLiveList().observe(this, object : Observer<CommonListResult<LiveModel>> {
            override fun onChanged(result: CommonListResult<LiveModel>?) {
                if (null != result) {
                    if (HttpFunction.isSuccessCode(result.code.toString())) {
                        // page still holds the index that was requested here, because it is only
                        // updated at the end of this branch. A value of 1 therefore means a fresh
                        // list.
                        if (page == 1) {
                            if (result.data.size == 0) {
                                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
                                requireView().findViewById<TextView>(R.id.tvEmptyText).setText("您还没有关注主播哦")
                                // An empty first page returns early, so page keeps its value and
                                // the refresh layout's e() is not called.
                                return
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                            }
                            liveModels.clear()
                        }
                        liveModels.addAll(result.data)
                        gzAdapter.setNewData(liveModels)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).e()
                        // The next index comes from the server. When it is -1, the next onLoadMore
                        // shows the "no more" toast instead of sending a request.
                        page = result.npi
                    } else {
                        // On failure page is left unchanged, so the next load-more asks for the
                        // same page again.
                        ToastUtils.show(activityContext, result.message)
                    }
                }
            }

        })
        viewModel.getEnterModelLiveData().observe(this, object : Observer<CommonParseModel<NewEnterModel>> {
            override fun onChanged(NewEnterModel: CommonParseModel<NewEnterModel>?) {
                if (null != NewEnterModel) {
                    // Dismisses the loading dialog shown in onItemClick once the entry result
                    // arrives, whatever the outcome.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuccessCode(NewEnterModel.code.toString())) {
                        // Only users who are not blacklisted get a browse record and the viewer
                        // screen, which receives both the tapped LiveModel and the entry data.
                        if (!NewEnterModel.data.isBlacklist) {
                            SearchUtils.addBrowseRecord(activityContext, liveModel.host.uid)
                            ViewerLiveActivity.startToViewerLive(activity, liveModel, NewEnterModel.data, null)
                        } else {
                            CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!",
                                true, R.color.main_red, "确认", "", null)
                        }
                    } else {
                        ToastUtil.show(context, NewEnterModel.message)
                    }
                }
            }
        })

        // Shows messages pushed by the view model and also closes the loading dialog, so it does
        // not stay on screen when a request reports an error this way.
        viewModel.showToastLiveData.observe(this, object : Observer<String> {
            override fun onChanged(content: String?) {
                ToastUtil.show(context, content)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    /**
     * Sends the room id together with the app-wide App.secretPsd; the answer is delivered to the
     * getEnterModelLiveData observer.
     */
    private fun enterLiveRoom(avRoomId: String) {
        val secretPsd: String = App.secretPsd
        viewModel.enterroom(avRoomId, secretPsd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    /**
     * The loading dialog is shown first, and every path must dismiss it: the network check below,
     * onCancel2 of the password dialog, or the observers.
     */
    override fun onItemClick(position: Int) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        // The !! throws if the fragment is no longer attached to an activity.
        val activity = activity!!
        if (!Utility.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // Rooms whose room_password equals "1" go through DeblockingFragmentDialog first; all
        // other rooms are entered directly.
        if (gzAdapter.data[position]?.room_password != null && gzAdapter.data[position]?.room_password == "1") {
            val deblockingFragemntDialog: DeblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragemntDialog.setDeblockingInfo(position, gzAdapter.data[position].avRoomId)
            deblockingFragemntDialog.setDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun onSuccess(position: Int, avRoomId: String) {
                    // Re-reads the item at the position passed back by the dialog, which is the
                    // position given to setDeblockingInfo.
                    liveModel = gzAdapter.data[position]
                    if (avRoomId == liveModel.avRoomId) {
                        enterLiveRoom(liveModel.avRoomId)
                    } else {
                        // On a mismatch only a toast is shown and no entry request is sent.
                        ToastUtils.show(this@TabNewFollowFragemnt.activity, "密码错误，请重新输入")
                    }
                }

                override fun onCancel2() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            deblockingFragemntDialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = gzAdapter.data[position]
            enterLiveRoom(liveModel.avRoomId)
        }
    }

}
