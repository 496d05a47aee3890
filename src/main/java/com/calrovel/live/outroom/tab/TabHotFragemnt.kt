/*
 * Shows a two-column grid of live rooms of the "rm" type, with a header view that holds a banner
 * and a second grid of the first six rooms. onResume and pull-to-refresh ask the view model for
 * page one, load-more asks for the page number stored from the last response, and the list
 * observer splits the results between the header and main adapters. A tap on a room first checks
 * the network, then asks for a room password, shows a first-charge dialog, or calls enterroom. The
 * click stores the room in liveModel, and the enter-room observer reads it to open
 * ViewerLiveActivity unless the user is blacklisted.
 */
package com.calrovel.live.outroom.tab

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.fragment.DeblockingFragmentDialog
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.WebBottomFragmentDialog
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.GridTopTwoItemDecoration
import com.calrovel.live.view.GridTwoItemDecoration
import com.calrovel.live.view.RecycleBanner
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Only the overridden hooks and this class's own fields hold state; the loading spinner is shared
 * through the LoadingDialog singleton.
 */
class TabHotFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    /**
     * Created in initView from a raw resource, started on each pull-to-refresh, then stopped and
     * released in onDestroy.
     */
    private lateinit var mediaPlayer: MediaPlayer

    private lateinit var headRecycler: RecyclerView
    private lateinit var rmAdapter: LiveListRmAdapter
    /**
     * True only from a load-more request until its response arrives; the list observer reads it to
     * append rather than replace, then clears it.
     */
    private var loadingMore = false
    private var refreshing = false
    /**
     * The page to send on the next load-more, overwritten by each response's npi; onResume and the
     * load-more end branch reset it to 1.
     */
    private var page = 1
    /**
     * Sent as a string with every list request, both for page one and for load-more pages.
     */
    private val pageSize = 200
    private lateinit var ivBanner: RecycleBanner
    /**
     * Assigned in handleRoomClick before enterRoom is called, because the enter-room observer
     * reads this room to record browsing and open the viewer.
     */
    private lateinit var liveModel: LiveModel
    private lateinit var bannerList: ArrayList<BannerModel>


    //response data
    private lateinit var rmHeaderAdapter: LiveListRmAdapter
    /**
     * Every room received since the last non-load-more response; passed whole to
     * ViewerLiveActivity.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    /**
     * Holds at most the first six rooms of parcelableArrayList and feeds the header grid.
     */
    private lateinit var headerArrayList: ArrayList<LiveModel>
    /**
     * Holds the rooms from the seventh onward and feeds the main grid.
     */
    private lateinit var bottomArrayList: ArrayList<LiveModel>
    /**
     * Filled with each banner's img in the banner observer; the banner widget itself is given
     * bannerList.
     */
    private lateinit var bannerUrls: ArrayList<String> //banner图片
    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initView(rootView: View) {
        bannerList = ArrayList()
        parcelableArrayList = ArrayList()
        headerArrayList = ArrayList()
        bottomArrayList = ArrayList()
        bannerUrls = ArrayList()
        // The lists are created before initViews, because setting up the header grid there already
        // requests banner data.
        mediaPlayer = MediaPlayer.create(context, R.raw.refresh_video)
        initViews(rootView)
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    /**
     * One instance is kept so that the isAdded check in handleRoomClick stops it from being shown
     * twice.
     */
    var firstChargeDialog = FirstChargeDialog()

    /**
     * Opens the web pay sheet over the first-charge dialog's buy action; if the sheet is already
     * added, nothing happens and the first-charge dialog stays open.
     */
    private fun showPayDialog() {
        choosePayDialog.setLayout(R.layout.dialog_fragment_choose_pay)
        if (!choosePayDialog.isAdded) {
            val webModel = WebTransportModel()
            webModel.url = WebUrlConfig.appPayToast
            choosePayDialog.setWebModel(webModel)
            choosePayDialog.show(childFragmentManager, "choosePay")
            firstChargeDialog.dismiss()
        }
    }

    /**
     * Registers four observers with this fragment as owner: the room list, the banner, the
     * enter-room result and plain toast messages.
     */
    override fun observeLiveData() {
        viewModel.getRmLiveList().observe(this,
                Observer<CommonListResult<LiveModel>> { commonListResult ->
                    if (commonListResult != null) {
                        if (HttpFunction.isSuccessCode(commonListResult.code.toString())) {
                            // The empty view depends only on the size of this response, so an
                            // empty load-more page also shows it.
                            if (commonListResult.data.size == 0) {
                                requireView().findViewById<View>(R.id.llEmptysView).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.llEmptysView).visibility = View.GONE
                            }
                            // For example, a page-one response with npi 2 makes the next load-more
                            // send "2"; an npi of -1 makes load-more stop.
                            page = commonListResult.npi
                            // A load-more result is appended to the rooms already shown; any other
                            // response replaces them. The header and main lists are rebuilt each time.
                            if (!loadingMore) {
                                parcelableArrayList.clear()
                            }
                            // Cleared here so that only the response to a load-more request is
                            // appended.
                            loadingMore = false
                            headerArrayList.clear()
                            bottomArrayList.clear()
                            parcelableArrayList.addAll(commonListResult.data)
                            // the first six rooms go to the header grid, the rest to the main list
                            if (parcelableArrayList.size <= 6) {
                                headerArrayList.addAll(parcelableArrayList)
                            } else {
                                headerArrayList.addAll(parcelableArrayList.subList(0, 6))
                                bottomArrayList.addAll(parcelableArrayList.subList(6, parcelableArrayList.size))
                            }
                            // The same list objects are handed to the adapters each time, after
                            // being cleared and refilled above.
                            rmHeaderAdapter.setNewData(headerArrayList)
                            rmAdapter.setNewData(bottomArrayList)

                        } else {
                            ToastUtils.showToast(activityContext, commonListResult.message)
                        }
                    }
                })
        viewModel.getBanner().observe(this,
                Observer<CommonListResult<BannerModel>> { commonListResult ->
                    if (commonListResult != null) {
                        if (HttpFunction.isSuccessCode(commonListResult.code.toString())) {
                            // New banners are added to those already in bannerList, and the whole
                            // list is passed to the banner widget.
                            if (!commonListResult.data.isEmpty()) {
                                bannerList.addAll(commonListResult.data)
                                val bannerListSize = bannerList.size
                                for (i in 0 until bannerListSize) {
                                    bannerUrls.add(bannerList[i].img)
                                }
                                ivBanner.visibility = View.VISIBLE
                                updateBanner()
                            } else {
                                ivBanner.visibility = View.GONE
                            }
                        } else {
                            ToastUtils.showToast(activityContext, commonListResult.message)
                        }
                    }
                })
        viewModel.getEnterModelLiveData().observe(this,
                Observer<CommonParseModel<NewEnterModel>> { enterModel ->
                    if (enterModel != null) {
                        // The spinner shown by handleRoomClick is cancelled before the code is
                        // checked, so it closes on success and on failure.
                        LoadingDialog.getInstance().cancelLoadingDialog()
                        if (HttpFunction.isSuccessCode(enterModel.code.toString())) {
                            if (!enterModel.data.isBlacklist) {
                                liveModel.setShow(false)
                                //记录浏览记录
                                SearchUtils.addBrowseRecord(activityContext, liveModel.host.uid)
                                // Opens the viewer with the tapped room, the enter data, and every
                                // room loaded so far, load-more pages included.
                                ViewerLiveActivity.startToViewerLive(activity, liveModel, enterModel.data, parcelableArrayList)
                            } else {
                                CommDialog().CommDialog(activity, "禁止进入",
                                        "您已经被该房间列入黑名单了!",
                                        true,
                                        R.color.main_red,
                                        "确认",
                                        "", null)
                            }
                        } else {
                            ToastUtil.showToast(context, enterModel.message)
                        }
                    }
                })
        // Also cancels the spinner, so a request that ends in a toast message does not leave the
        // loading dialog open.
        viewModel.showToastLiveData.observe(this,
                Observer<String?> { s ->
                    ToastUtil.showToast(context, s)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                })
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    //请求banner图url
    private fun requestHeaderData() {
        // The banner request sends the user id in string form; its result arrives in the banner
        // observer.
        viewModel.loadBanner(UserInfoManager.getUserIdtoString())
    }

    private fun updateBanner() {
        ivBanner.setBanner(bannerList)
    }

    /**
     * After release the player cannot be started again, so this must stay in onDestroy, the end of
     * the fragment's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerList.clear()
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    /**
     * Each resume resets paging and reloads page one; because loadingMore is false, the response
     * replaces the list, for example after coming back from a room.
     */
    override fun onResume() {
        super.onResume()
        refreshing = false
        page = 1
        loadingMore = false

        //请求房间信息
        viewModel.loadRmLiveList(UserInfoManager.getUserIdtoString(),
                "rm",
                pageSize.toString(),
                "1", "1")
        requireView().findViewById<View>(R.id.recyclerview).clearAnimation()
    }

    private fun enterRoom(roomId: String) {
        // App.secretPsd is sent with every enter request, whether or not the room needed a
        // password.
        val password = App.secretPsd
        viewModel.enterroom(roomId, password)
    }

    private var choosePayDialog: WebBottomFragmentDialog = WebBottomFragmentDialog()

    /**
     * The main adapter is built with 1 and the header adapter with 0; the same two values are
     * passed to handleRoomClick as listType.
     */
    private fun initViews(rootView: View) {
        rmAdapter = LiveListRmAdapter(1)
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        val groupGridLayoutManager1: GridLayoutManager = GridLayoutManager(context, 2)
        groupGridLayoutManager1.setOrientation(RecyclerView.VERTICAL)

//设置recyclerView
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(groupGridLayoutManager1)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridTwoItemDecoration())
        // Inflated without a parent and added as the adapter's header, so the banner and header
        // grid scroll with the main list.
        val headView: View = mInflater.inflate(R.layout.recyclerview_rm_header, null, false)
        ivBanner = headView.findViewById(R.id.ivBanner)
        headRecycler = headView.findViewById(R.id.headRecycler)

        //head RecyclerView
        setupHeadRecycler()
        rmAdapter.addHeaderView(headView)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = rmAdapter
        // Refresh asks for page one and clears loadingMore, so the response replaces the rooms
        // already shown.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //请求房间信息
                viewModel.loadRmLiveList(UserInfoManager.getUserIdtoString(),
                        "rm",
                        pageSize.toString(),
                        "1", "1")
                mediaPlayer.start()
                // The prepared listener is set after start is called.
                mediaPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp -> mp.start() })
                loadingMore = false
                refreshing = true
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(true)
                refreshLayout.e()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // a page value of -1 means there are no further pages
                if (page == -1) {
                    // Paging goes back to 1 and loadingMore stays false, so no request is made and
                    // the stored page is reset.
                    page = 1
                    loadingMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).s(false)
                    refreshLayout.b()
                } else {
                    // Set before the request so the observer appends this page to the rooms
                    // already loaded.
                    loadingMore = true
                    //请求房间信息
                    viewModel.loadRmLiveList(UserInfoManager.getUserIdtoString(),
                            "rm",
                            pageSize.toString(),
                            "1", page.toString())
                    refreshing = false
                    refreshLayout.a(2000)
                }
            }
        })
        rmAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val rmData = rmAdapter.data
            // Main-grid taps use list type 1 and the main adapter's data, so the first-charge
            // branch never applies to them.
            handleRoomClick(1, position, rmData, false)

        })
    }

    /**
     * Sets up the head rec.
     */
    private fun setupHeadRecycler() {
        requestHeaderData()
        val headLayoutManager: GridLayoutManager = GridLayoutManager(context, 2)
        headLayoutManager.setOrientation(RecyclerView.VERTICAL)
        headRecycler.setLayoutManager(headLayoutManager)
        headRecycler.addItemDecoration(GridTopTwoItemDecoration())
        rmHeaderAdapter = LiveListRmAdapter(0)
        headRecycler.setAdapter(rmHeaderAdapter)
        rmHeaderAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val rmHeaderData = rmHeaderAdapter.data
            // Header taps use list type 0, which is the only type that can open the first-charge
            // dialog.
            handleRoomClick(0, position, rmHeaderData, true)
        })
    }

    /**
     * Handle room click.
     *
     * @param listType   the list type   1 底部
     * @param position   the position   点击item位置
     * @param liveList   the live list
     * @param fromHeader the from header  true head点击 false 底部点击
     */
    private fun handleRoomClick(listType: Int, position: Int, liveList: List<LiveModel>, fromHeader: Boolean) {
        // The spinner is shown first; each path below either cancels it itself or leaves it for
        // the enter-room or toast observers.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        activity!!.let {
            if (!Utility.isNetworkAvailable(it)) {
                ToastUtils.showToast(it, "请检查网络状态")
                LoadingDialog.getInstance().cancelLoadingDialog()
                return
            }
            // A negative position is treated as the first room.
            val index = if (position < 0) 0 else position
            if (liveList[index].room_password != null && liveList[index].room_password == "1") //1是需要输入密码
            {
                val deblockingDialog: DeblockingFragmentDialog = DeblockingFragmentDialog()
                deblockingDialog.setCancelable(false)
                // The dialog gets the index and the room's avRoomId, and it returns an index and a
                // roomId to onSuccess, which checks them against that room.
                deblockingDialog.setDeblockingInfo(index, liveList[index].avRoomId)
                deblockingDialog.setDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun onSuccess(index: Int, roomId: String) {
                        liveModel = liveList.get(index)
                        // The room is entered only when the returned roomId equals the room's
                        // avRoomId; otherwise a wrong-password toast is shown.
                        if (roomId == liveModel.avRoomId) {
                            val roomId = liveModel.avRoomId
                            enterRoom(roomId)
                        } else {
                            ToastUtils.showToast(activity, "密码错误，请重新输入")
                        }
                    }

                    override fun onCancel2() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                })
                deblockingDialog.show(childFragmentManager, "dialog")
            } else //不是密码房，直接进入
            {
                LoadingDialog.getInstance().cancelLoadingDialog()
                liveModel = liveList.get(index)
                //                    如果没充值 并且不是充值用户，前两个跳充值
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    if (listType == 0 && (position == 0 || position == 1))
                    {
                        if (firstChargeDialog == null) {
                            firstChargeDialog = FirstChargeDialog()
                        }
                        if (!firstChargeDialog.isAdded()) {
                            firstChargeDialog.show(childFragmentManager, "firstChargeDialog")
                            // The buy listener is attached right after show, and its handler opens
                            // the pay sheet.
                            firstChargeDialog.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
                                override fun onBuy() { //弹起付费弹窗
                                    showPayDialog()
                                }
                            })
                        }
                    } else {
                        enterRoom(liveModel.avRoomId) //请求公用进入room接口

                    }
                } else {
                    enterRoom(liveModel.avRoomId) //请求公用进入room接口
                }
            }
        }

    }

    override fun onClick(v: View) {}

    companion object {
        /**
         * Returns a new instance with no arguments; all setup happens in the lifecycle hooks.
         */
        fun newInstance(): TabHotFragemnt {
            return TabHotFragemnt()
        }
    }
}
