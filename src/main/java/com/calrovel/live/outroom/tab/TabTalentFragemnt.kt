/*
 * Shows a two-column grid of live rooms that can be refreshed and paged, and opens the viewer
 * screen when a room is tapped. onResume, pull-to-refresh and load-more all call
 * viewModel.loadTalentLiveList; the list observer then either replaces or appends the adapter
 * data, depending on loadingMore. A tap goes through enterRoomAt, which may first ask for a room
 * password, then sets liveModel and calls enterRoom. The enter-model observer reads that same
 * liveModel when it opens the viewer screen, so liveModel must be assigned before any enter
 * request is sent.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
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
 * 描述：视图
 */
@NBSInstrumented
class TabTalentFragemnt:BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    companion object{
        fun newInstance(): TabTalentFragemnt {
            return TabTalentFragemnt()
        }
    }

    /**
     * Backs the grid. Its data is also the list that item clicks index into.
     */
    private lateinit var talentAdapter: LiveTalentAdapter
    /**
     * The room chosen by the latest tap. The enter-model observer reads it, so enterRoomAt assigns
     * it just before each enterRoom call.
     */
    private lateinit var liveModel: LiveModel
    private var banner: Banner? = null
    /**
     * Created in initView and kept equal to the adapter data by the list observer.
     */
    private lateinit var liveModels: ArrayList<LiveModel>
    /**
     * Set to true only by onLoadMore, just before its request, so the next list result is
     * appended. It is cleared after every successful result and on every refresh.
     */
    private var loadingMore = false
    private var refreshing = false
    /**
     * The page number that the next load-more will request. The server supplies it as npi; -1
     * means there are no more pages.
     */
    private var page = 1
    /**
     * Sent as a string in every list request, together with the fixed literal arguments.
     */
    private val pageSize = 200

    /**
     * The room id and App.secretPsd go to the view model. The answer arrives through
     * getEnterModelLiveData, not as a return value.
     */
    private fun enterRoom(s: String) {
        val secretPsd = App.secretPsd
        viewModel.enterroom(s, secretPsd)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun setViewData(bundle: Bundle?) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(rootView: View) {
        // Must run before observeLiveData results arrive, because the list observer calls clear
        // and addAll on this list.
        liveModels = ArrayList()
        setupViews(rootView)
    }

    override fun observeLiveData() {
        viewModel.getTalentLiveList().observe(this,
            object : Observer<CommonListResult<LiveModel>> {
                override fun onChanged(result: CommonListResult<LiveModel>?) {
                    if (result == null) return
                    // Only the success path changes the list. A failure code shows the server
                    // message and leaves the grid unchanged.
                    if (HttpFunction.isSuccessCode(result.code.toString())) {
                        // The empty view depends only on the page just returned, not on the total
                        // list.
                        if (result.data.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.VISIBLE)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.GONE)
                        }
                        // For example, a response with npi = 3 makes the next onLoadMore request
                        // page "3". npi = -1 stops further requests.
                        page = result.npi
                        // A load-more page is appended; any other load replaces the list.
                        // liveModels mirrors the adapter data and is passed to the viewer screen
                        // as the room list.
                        if (loadingMore) {
                            talentAdapter.addData(result.data)
                        } else {
                            talentAdapter.setNewData(result.data)
                            liveModels.clear()
                        }
                        loadingMore = false
                        talentAdapter.notifyDataSetChanged()
                        liveModels.addAll(result.data)
                        return
                    }
                    ToastUtils.showToast(activityContext, result.message)
                }
            })
        viewModel.getEnterModelLiveData().observe(this,
            object : Observer<CommonParseModel<NewEnterModel>> {
                // Handles the answer to enterRoom. Both the success and the failure path first
                // cancel the loading dialog that enterRoomAt opened.
                override fun onChanged(model: CommonParseModel<NewEnterModel>?) {
                    if (model == null) return
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuccessCode(model.code.toString())) {
                        // When the user is not blacklisted, the room is marked with
                        // setShow(false), its host uid is added to the browse record, and the
                        // viewer screen opens with the entry data and the whole room list.
                        if (!model.data.isBlacklist()) {
                            liveModel.setShow(false)
                            SearchUtils.addBrowseRecord(activityContext, liveModel.getHost().getUid())
                            ViewerLiveActivity.startToViewerLive(
                                activity,
                                liveModel,
                                model.data,
                                liveModels
                            )
                            return
                        }
                        // When the user is blacklisted, a confirm-only dialog says that entry is
                        // forbidden, and the viewer is not opened.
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
                        return
                    }
                    ToastUtil.show(context, model.message)
                }
            })
        // Toast messages from the view model also end any pending loading dialog.
        viewModel.getShowToastLiveData().observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                ToastUtil.show(context, s)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    /**
     * view点击事件统一处理
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each time the fragment resumes, the paging state is reset and page "1" is reloaded. Because
     * loadingMore is false, the result replaces the list.
     */
    override fun onResume() {
        super.onResume()
        if (banner != null) {
            banner!!.b()
        }
        refreshing = false
        page = 1
        loadingMore = false
        viewModel.loadTalentLiveList(
            UserInfoManager.getUserIdtoString(),
            "cy",
            pageSize.toString(),
            "2",
            "1"
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    private fun setupViews(view: View) {
        talentAdapter = LiveTalentAdapter()
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        // The layout manager is a two-column grid that scrolls vertically.
        val manager:LinearLayoutManager=GridLayoutManager(context, 2)
        manager.orientation=RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            GridTopTwoItemDecoration()
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(talentAdapter)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object :OnRefreshListener{
            // A refresh requests page "1" with loadingMore cleared, so it replaces the list,
            // whatever page load-more had reached.
            override fun onRefresh(refreshLayout: RefreshLayout) {
               viewModel.loadTalentLiveList(UserInfoManager.getUserIdtoString(),
                   "cy", pageSize.toString(), "2", "1")
               loadingMore = false
               refreshing = true
               requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
               refreshLayout.e()//结束下拉刷新
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is -1 only after the server reported npi = -1. Instead of making a request,
                // this resets page to 1 and shows a no-more toast.
                if (page== -1) {
                    page = 1
                    loadingMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(false)
                    refreshLayout.b()
                    return
                }
                // The flag is set before the request so the observer appends the result.
                loadingMore = true
                viewModel.loadTalentLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "cy",
                    pageSize.toString(), "2", page.toString()
                )
                refreshing = false
                refreshLayout.a(2000)
            }

        })
        talentAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes the adapter's current data, which is the same list the
                // observer last set or extended.
                val list: List<LiveModel> = talentAdapter.getData()
                enterRoomAt(position, list,false)
            }
        })
    }

    /**
     * Shows the loading dialog first. Each exit path is expected to close it: the network check
     * here, a password cancel, or the enter-model and toast observers.
     */
    private fun enterRoomAt(position: Int, talentList: List<LiveModel>, featured: Boolean) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if(activity==null){
            throw NullPointerException()
        }else{
            // With no network, the method stops here and sends no request.
            if (!Utility.isNetworkAvailable(activity!!)) {
                ToastUtils.showToast(activity, "请检查网络状态")
                LoadingDialog.getInstance().cancelLoadingDialog()
                return
            }
            var position = position
            // A negative position is treated as the first item.
            if (position < 0) position = 0
            val room_password: String? = talentList[position].getRoom_password()
            // A room_password of "1" marks a locked room. The dialog receives the position and the
            // room id and reports them back to onSuccess.
            if ("1" == room_password) {
                val fragmentDialog = DeblockingFragmentDialog()
                fragmentDialog.setCancelable(false)
                fragmentDialog.setDeblockingInfo(position, talentList[position].getAvRoomId())
                fragmentDialog.setDialogListener(object :
                    DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun onSuccess(position: Int, roomId: String) {
                        // liveModel is assigned before the comparison. The room is entered only if
                        // the id returned by the dialog equals this room's id; otherwise a
                        // wrong-password toast is shown.
                        liveModel = talentList[position]
                        if (roomId == liveModel.getAvRoomId()) {
                            val s: String = liveModel.getAvRoomId()
                            enterRoom(s)
                        } else {
                            ToastUtils.showToast(activity, "密码错误，请重新输入")
                        }
                    }

                    // Cancelling the password dialog closes the loading dialog, because no request
                    // will follow.
                    override fun onCancel2() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                })
                fragmentDialog.show(childFragmentManager, "dialog")
            } else {
                // An unlocked room is entered at once with its room id.
                liveModel = talentList[position]
                val s: String = liveModel.getAvRoomId()
                enterRoom(s)
            }
        }
    }



}
