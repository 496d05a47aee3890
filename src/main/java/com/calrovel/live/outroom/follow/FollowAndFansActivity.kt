/*
 * Shows one user's profile header above a paged list that switches between the users they follow
 * and their fans, and lets the viewer follow, unfollow or enter that user's live room. The target
 * uid arrives as the "userinfo" extra. setViewData uses it to ask FollowAndFansViewModel for the
 * profile and the first follow page, and the observers registered in observeLiveData bind the
 * results into the header views and the FollowAndFansAdapter. The fields type and pageIndex
 * together decide which list, and which page, the refresh and load-more callbacks request.
 * Header-button and row follow actions share the same view-model calls, and followPending tells
 * the result observers whether the header button must change.
 */
package com.calrovel.live.outroom.follow

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.follow.FollowAndFansAdapter
import com.calrovel.live.application.App
import com.calrovel.live.fragment.DeblockingFragmentDialog
import com.calrovel.live.funaction.HttpFunction
import com.galmeto.base.bean.CpncernModel
import com.calrovel.live.model.ImgWatchWrap
import com.calrovel.live.outroom.viewmodel.FollowAndFansViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.MyOnPageChangeListener
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.RankLevelView
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.imglist.PhotoListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click, item-click, page-change and row-follow listener, so user actions from
 * both the header and the list rows arrive in methods of this class.
 */
@NBSInstrumented
class FollowAndFansActivity : BaseActivity<FollowAndFansViewModel>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener, MyOnPageChangeListener.onPageChangeListener, FollowAndFansAdapter.FollowListener {
    /**
     * Filled only by the sticky refershLiveList event; each post replaces its whole contents.
     */
    var liveModelList: ArrayList<LiveModel> = ArrayList()
    /**
     * Forwarded unchanged to every profile opened from the list. onEnterLiveSuccess opens the
     * viewer room only when it is 0, which is its default when the extra is missing.
     */
    private var intentData = 0
    /**
     * Next page to request, copied from each list result's npi and reset to 1 whenever a tab is
     * chosen or setViewData runs.
     */
    private var pageIndex = 1
    /**
     * Either "follow" or "fans"; it decides whether refresh and load-more call loadFollowList or
     * loadFansList.
     */
    private var type = "follow"
    /**
     * Set by bindUserInfo from the profile result. The follow button and the avatar click read it,
     * so both depend on the profile having loaded.
     */
    private lateinit var mUserInfo: UserInfoModel
    /**
     * Assigned only when the profile reports a live room whose avRoomId is non-null.
     */
    private lateinit var mLiveModel: LiveModel
    /**
     * The profile owner's uid, taken from the "userinfo" extra and used for every profile and list
     * request.
     */
    private lateinit var adminUserId: String
    private lateinit var mFollowAndFansAdapter: FollowAndFansAdapter
    private  var cpncernList: ArrayList<CpncernModel>? =null
    private var myOnPageChangeListener: MyOnPageChangeListener? = null
    /**
     * Set false on refresh and at the end of paging, and true when a further page is requested.
     */
    private var fragmentLoadSuccess = false
    private lateinit var headImg: ImageView
    private lateinit var headerBg: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var rankHead1: ImageView
    private lateinit var rankHead2: ImageView
    private lateinit var rankHead3: ImageView
    private lateinit var rankLayout: RelativeLayout
    private lateinit var userIdText: TextView
    private lateinit var sexImage: ImageView
    private lateinit var rankLevelView: RankLevelView
    private lateinit var nicknameText: TextView

    // 头部View
    private lateinit var emptyLayout: LinearLayout
    private lateinit var emptyIcon: ImageView
    private lateinit var emptyText: TextView
    private lateinit var tab2: TextView
    private lateinit var tab1: TextView
    private lateinit var tabImage1: ImageView
    private lateinit var tabImage2: ImageView
    private lateinit var headerLayout: RelativeLayout
    private lateinit var treasureLevelView: RankLevelView
    private lateinit var beautyNumIcon: ImageView
    private lateinit var vipLevelIcon: ImageView
    private lateinit var anchorLiveView: SimpleWebpView
    private lateinit var followNumText: TextView
    private lateinit var fansNumText: TextView

    //记录监听的uid的状态 为true的时候需要回调
    var followPending = false
    /**
     * Copied from the profile in bindUserInfo; nicknameText shows userNickname.
     */
    var avatarUrl: String? = ""
    var userNickname: String? = ""
    var traceUnit: NBSTraceUnit? = null

    /**
     * Found by id mFollowImg in the activity layout rather than in the header view. It is looked
     * up in initView before initList runs.
     */
    private lateinit var addFollow: ImageView

    /**
     * Builds the list with the profile header as its first row, then wires pull-to-refresh and
     * load-more to request the list named by type. It must run after addFollow is assigned,
     * because both this method and initHeaderViews set addFollow's click listener.
     */
    @SuppressLint("WrongConstant")
    private fun initList() {
        val userLinearManager = LinearLayoutManager(this)
        userLinearManager.orientation = OrientationHelper.VERTICAL
        mFollowAndFansAdapter = FollowAndFansAdapter(this)
        // 创建头部View
        val inflater = LayoutInflater.from(this)
        // Inflated against the content view only to get layout parameters and left unattached,
        // because the adapter takes the header as its first row.
        val headerView = inflater!!.inflate(R.layout.top_headview_follew_or_fans, findViewById(android.R.id.content) as ViewGroup, false)
        // Header views must be bound before any observer or tab handler touches the tabs, counters
        // or empty view.
        initHeaderViews(headerView)
        mFollowAndFansAdapter.addHeaderView(headerView)
        recyclerview.setLayoutManager(userLinearManager)
        recyclerview.setAdapter(mFollowAndFansAdapter)
        srFollowFans.setOnRefreshListener(object : OnRefreshListener {

            // Always asks for page 1 of the current tab, whichever page was loaded last.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if(type == "follow"){
                    viewModel.loadFollowList(adminUserId,UserInfoManager.getUserIdtoString(),1)
                }else{
                    viewModel.loadFansList(adminUserId,UserInfoManager.getUserIdtoString(),1)
                }
                fragmentLoadSuccess = false
                refershing = true
                srFollowFans.s(true)
                refreshLayout.e()
            }
        })
        srFollowFans.setOnLoadMoreListener(object : OnLoadMoreListener {
            // Example: after page 1 returns npi 2, a pull requests page 2. Once a result sets npi
            // to -1, the next pull shows a no-more toast, resets pageIndex to 1 and sends no
            // request.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //服务器返回-1表示没有下一页
                if (pageIndex == -1) {
                    pageIndex = 1
                    fragmentLoadSuccess = false
                    ToastUtils.showToast(this@FollowAndFansActivity, "沒有更多了")
                    srFollowFans.s(false)
                    refreshLayout.b()
                    return
                }
                fragmentLoadSuccess = true
                if(type == "follow"){
                    viewModel.loadFollowList(adminUserId,UserInfoManager.getUserIdtoString(),pageIndex)
                }else{
                    viewModel.loadFansList(adminUserId,UserInfoManager.getUserIdtoString(),pageIndex)
                }
                srFollowFans.s(true)
                refershing = false
                refreshLayout.a(2000)
            }
        })

        // Row taps open the tapped user's own follow-and-fans page; see onItemClick.
        mFollowAndFansAdapter.setOnItemClickListener(this)
        addFollow.setOnClickListener(this)
    }

    /**
     * Layout holding srFollowFans, recyclerview and mFollowImg, which initView looks up.
     */
    override fun requestLayoutId(): Int {
        return R.layout.fragment_follow_or_fans
    }

    /**
     * No toolbar is shown; the header view carries its own back button.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    private lateinit var srFollowFans: SmartRefreshLayout
    private lateinit var recyclerview: RecyclerView
    /**
     * Blocks a second enter-room request while one is in flight. It is cleared when
     * enterModelLiveData emits, whether the result is null or not.
     */
    private var isLoading = false
    /**
     * Looks up the refresh layout, the list and the follow button before initList, which uses all
     * three.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        srFollowFans=findViewById<SmartRefreshLayout>(R.id.srFollowFans)
        recyclerview=findViewById<RecyclerView>(R.id.recyclerview)
        addFollow=findViewById<ImageView>(R.id.mFollowImg)
        initList()
    }
    private var refershing = false

    /**
     * Connects each view-model stream to the views. The profile fills the header, each list result
     * replaces or extends the adapter data, follow results update the header button, and
     * enter-room results open the room.
     */
    override fun observeLiveData() {
        viewModel.getHomePageInfo().observe(this, object : Observer<CommonParseModel<UserInfoModel>?> {
            override fun onChanged(model: CommonParseModel<UserInfoModel>?) {
                // A null emission leaves the header as it was.
                model?.let {
                    bindUserInfo(model.data)
                }
            }
        })

        viewModel.getFollowList().observe(this, object : Observer<CommonListResult<com.galmeto.base.bean.CpncernModel>?> {
            override fun onChanged(cpncernModelCommonListResult: CommonListResult<com.galmeto.base.bean.CpncernModel>?) {
                if (cpncernModelCommonListResult != null) {
                    // A total of "1" replaces the adapter data, and any other value appends, so
                    // successive pages accumulate in the list.
                    if(cpncernModelCommonListResult.total.equals("1")){
                        mFollowAndFansAdapter.setNewData(cpncernModelCommonListResult.data)
                    }else{
                        mFollowAndFansAdapter.addData(cpncernModelCommonListResult.data)
                    }
                    mFollowAndFansAdapter.notifyDataSetChanged()
                    // npi becomes the next page to request.
                    pageIndex = cpncernModelCommonListResult.npi

                    // The empty text follows the selected tab because this observer and the fans
                    // observer share one empty view.
                    if (tab1.isSelected()) {
                        emptyText.setText("您目前还未关注别人哦")
                    } else {
                        emptyText.setText("您目前还没粉丝哦")
                    }
                    // Visibility is decided from this result's data only, not from the rows the
                    // adapter already holds.
                    if (cpncernModelCommonListResult.data.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE)
                    } else {
                        emptyLayout.setVisibility(View.GONE)
                    }
                }
            }
        })
        // Uses the same replace-or-append and npi paging rules as the follow observer. The fans
        // empty text is set by the tab click instead of here.
        viewModel.getFansList().observe(this, object : Observer<CommonListResult<com.galmeto.base.bean.CpncernModel>?> {
            override fun onChanged(cpncernModelCommonListResult: CommonListResult<com.galmeto.base.bean.CpncernModel>?) {
                if (cpncernModelCommonListResult != null) {
                    if(cpncernModelCommonListResult.total.equals("1")){
                        mFollowAndFansAdapter.setNewData(cpncernModelCommonListResult.data)
                    }else{
                        mFollowAndFansAdapter.addData(cpncernModelCommonListResult.data)
                    }

                    mFollowAndFansAdapter.notifyDataSetChanged()
                    pageIndex = cpncernModelCommonListResult.npi
                    if (cpncernModelCommonListResult.data.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE)
                    } else {
                        emptyLayout.setVisibility(View.GONE)
                    }
                }
            }
        })
        viewModel.getAddFollow().observe(this, object : Observer<CommonParseModel<Any>?> {
            override fun onChanged(followResultModel: CommonParseModel<Any>?) {
                if (followResultModel != null) {
                    ToastUtils.showToast(applicationContext, "关注成功!")
                    // Only a header-button action (followPending true) changes mUserInfo and the
                    // button drawable. Row actions have already updated their row in
                    // onFollowAction.
                    if (followPending) {
                        mUserInfo.myconcern = true
                        addFollow.setBackgroundResource(R.drawable.selector_info_followed)
                    }
                }
            }
        })
        viewModel.getCancelFollow().observe(this, object : Observer<CommonParseModel<Any>?> {
            override fun onChanged(followResultModel: CommonParseModel<Any>?) {
                if (followResultModel != null) {
                    ToastUtils.showToast(applicationContext, "已取消关注!")
                    if (followPending) {
                        mUserInfo.myconcern = false
                        addFollow.setBackgroundResource(R.drawable.selector_info_attention)
                    }
                }
            }
        })

        // A null result clears isLoading so the live badge can be tapped again. A non-null result,
        // loading dialog included, is handled in onEnterLiveSuccess.
        viewModel.enterModelLiveData.observe(this, Observer {
            if (it != null) {
                onEnterLiveSuccess(it)
            } else {
                isLoading = false
            }
        })
    }


    /**
     * Clears the in-flight flag and the loading dialog, and records a browse of the host before
     * checking the result. The record is therefore written even when entry is refused.
     */
    private fun onEnterLiveSuccess(it: CommonParseModel<NewEnterModel>) {
        isLoading = false
        LoadingDialog.getInstance().cancelLoadingDialog()
        SearchUtils.addBrowseRecord(activityContext, mLiveModel.host.uid)
        //非主播启动进入房间
        if (HttpFunction.isSuccessCode(it.code.toString())) {
            if (!it.data.isBlacklist) {
                if (intentData == 0) {
                    ViewerLiveActivity.startToViewerLive(this@FollowAndFansActivity, mLiveModel, it.data, null)
                }
            } else {
                CommDialog().CommDialog(
                        this@FollowAndFansActivity,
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
            ToastUtil.showToast(this@FollowAndFansActivity, it.message)
        }
    }


    /**
     * Reads the target uid, registers with EventBus and shows the loading dialog that bindUserInfo
     * later dismisses. It then requests the profile and page 1 of the follow list. adminUserId is
     * assigned only when extras are present, and the requests below read it.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        if (getIntent().getExtras() != null) {
            adminUserId = getIntent().getStringExtra("userinfo")!!
            intentData = getIntent().getIntExtra("intentData", 0)
        }
        // Registered here and unregistered in onDestroy; this registration is what delivers the
        // sticky refershLiveList event.
        EventBus.getDefault().register(this)

        //主播信息
        LoadingDialog.getInstance().showLoadingDialog(this@FollowAndFansActivity)
        fragmentLoadSuccess = false
        pageIndex = 1
        viewModel.loadHomePageInfo(adminUserId,UserInfoManager.getUserIdtoString(),"1")
        type = "follow"
        pageIndex = 1
        viewModel.loadFollowList(adminUserId,UserInfoManager.getUserIdtoString(),pageIndex)
        // updateTabStyle greys both tabs first, so it must run before the lines that highlight tab
        // 1.
        updateTabStyle()
        tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
        tab1.setTextColor(ContextCompat.getColor(this,R.color.font_b))

        tab1.setSelected(true)

    }

    /**
     * Dispatches by view id. Every listener set in initHeaderViews and initList lands here,
     * between the instrumentation enter and exit calls.
     */
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            R.id.iv_anchor_live -> {
                enterLiveRoom()
            }
            // Opens the photo viewer with the profile avatar as its single image, under the
            // "userinfo" bundle key.
            R.id.headImg -> {
                val photoWrap = ImgWatchWrap()
                photoWrap.setThumbnail(mUserInfo.avatar)
                val listPhoto = java.util.ArrayList<ImgWatchWrap>()
                listPhoto.add(photoWrap)
                val toPhotoList = Intent(this, PhotoListActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelableArrayList("userinfo", listPhoto)
                toPhotoList.putExtras(bundle)
                startActivity(toPhotoList)
            }
            R.id.mFollowImg -> {
                // Marks the action as coming from the header, so the follow observers update
                // mUserInfo.myconcern and the button. The current myconcern value decides between
                // unfollow and follow.
                followPending = true
                if (mUserInfo.myconcern) {
                    cancelFollow(mUserInfo.uid.toString())
                } else {
                    followUser(mUserInfo.uid.toString())
                }
            }
            // Switching to follows restarts paging at page 1. updateTabStyle resets both tabs
            // before tab 1 is highlighted.
            R.id.tab_1 -> {
                type = "follow"
                pageIndex = 1
                srFollowFans.s(true)
                viewModel.loadFollowList(adminUserId,UserInfoManager.getUserIdtoString(),pageIndex)
                updateTabStyle()
                tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
                tab1.setTextColor( ContextCompat.getColor(this,R.color.font_b))
                tab1.setSelected(true)
                emptyText.setText("您目前还未关注别人哦")
            }
            // Mirrors tab 1 for the fans list. Setting type to "fans" routes later refresh and
            // load-more calls to loadFansList.
            R.id.tab_2 -> {
                pageIndex = 1
                type = "fans"
                srFollowFans.s(true)
                viewModel.loadFansList(adminUserId,UserInfoManager.getUserIdtoString(),pageIndex)
                updateTabStyle()
                tabImage2.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
                tab2.setTextColor(ContextCompat.getColor(this,R.color.font_b))
                tab2.setSelected(true)
                emptyText.setText("您目前还没粉丝哦")
            }
            R.id.btnBack -> {
                finish()
            }
            // Opens the transparent host activity with the fragment name and the profile uid as
            // its data.
            R.id.Rank -> {//贡献榜
                val intent2 = Intent(this, FragmentTransparentActivtiy::class.java)
                intent2.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                intent2.putExtra("fragmentData", adminUserId)
                startActivity(intent2)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Handles a row's follow button. The row's isFollow is set right away, before the request's
     * result arrives, and followPending false keeps the header button unchanged. The data index is
     * position - 1; for example, position 3 updates getData()[2]. A null followStr does nothing.
     */
    override fun onFollowAction(followStr: String?, type: String, position: Int) {
        followStr?.apply {
            followPending = false
            //关注或取消关注
            if (type.equals("follow")) {
                mFollowAndFansAdapter.getData()[position - 1].isFollow = true
                followUser(followStr)
                //关注
            } else {
                //取消关注
                cancelFollow(followStr)
                mFollowAndFansAdapter.getData()[position - 1].isFollow = false
            }
            mFollowAndFansAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Opens a new instance of this activity for the tapped user, keeping intentData. Here position
     * indexes getData() directly.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userinfo", mFollowAndFansAdapter.getData()[position].uid)
        bundle.putInt("intentData", intentData)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * Sends the current user id, the target id and the "cancel" action; the result reaches the
     * cancel-follow observer.
     */
    private fun cancelFollow(adminId: String) {
        viewModel.cancelFollow(UserInfoManager.getUserIdtoString(),adminId,"cancel","")

    }

    /**
     * Index 0 selects tab 1 and index 1 selects tab 2. The selected tab's text becomes transparent
     * and the other tab's text grey, and any other index changes nothing.
     */
    override fun onPageSelected(index: Int) {
        if (index == 0) {
            tab1.setSelected(true)
            tab2.setSelected(false)
            tab1.setTextColor(Color.TRANSPARENT)
            tab2.setTextColor(0xFF949494.toInt())
        } else if (index == 1) {
            tab1.setSelected(false)
            tab2.setSelected(true)
            tab1.setTextColor(0xFF949494.toInt())
            tab2.setTextColor(Color.TRANSPARENT)
        }
    }

    /**
     * Wraps onResume in the instrumentation begin and end calls; the lifecycle overrides below
     * wrap their super calls the same way.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FollowAndFansActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }


    /**
     * Because it is sticky, a list posted before the registration in setViewData is still
     * delivered. It runs on a background thread and touches only liveModelList, no views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun refershLiveList(liveModels: java.util.ArrayList<LiveModel>) {
        if (liveModelList != null) {
            liveModelList.clear()
            liveModelList.addAll(liveModels)
        }
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FollowAndFansActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()

    }

    /**
     * Reached through the live badge, which bindUserInfo shows only after assigning mLiveModel. A
     * room_password of "1" first asks for the room code in a dialog and compares the returned
     * roomId with avRoomId; otherwise entry is requested directly. Both paths pass the isLoading
     * check, so repeated taps send one request.
     */
    private fun enterLiveRoom() {
        if (mLiveModel != null) {
            if (mLiveModel.room_password == "1") {
                val dialog = DeblockingFragmentDialog()
                dialog.setDeblockingInfo(0, mLiveModel.avRoomId)
                dialog.setDialogListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun onSuccess(type: Int, roomId: String) {
                        if (roomId == mLiveModel.avRoomId) {
                            if (!isLoading) {
                                isLoading = true
                                requestEnterRoom(mLiveModel.avRoomId)
                            }
                        } else {
                            ToastUtils.showToast(this@FollowAndFansActivity, "密码错误，请重新输入")
                        }
                    }

                    override fun onCancel2() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                })
                dialog.show(supportFragmentManager, "dialog")
            } else {
                if (!isLoading) {
                    isLoading = true
                    requestEnterRoom(mLiveModel.avRoomId)
                }
            }
        }
    }

    /**
     * Sends the "follow" action from the current user to adminId; the add-follow observer reports
     * the result.
     */
    private fun followUser(adminId: String) {
        viewModel.addFollow(UserInfoManager.getUserIdtoString(),adminId,"follow","")
    }

    /**
     * Resets both tabs to unhighlighted grey with tab 1 selected and refreshes the adapter.
     * Callers highlight the chosen tab afterwards.
     */
    private fun updateTabStyle() {
        mFollowAndFansAdapter.notifyDataSetChanged()
        tab1.setSelected(true)
        tab2.setSelected(false)
        tabImage1.setBackgroundResource(R.color.transparent)
        tabImage2.setBackgroundResource(R.color.transparent)
        tab1.setTextColor(ContextCompat.getColor(this,R.color.font_grey))
        tab2.setTextColor(ContextCompat.getColor(this,R.color.font_grey))
    }

    /**
     * Passes the room id and the App-wide psd value; the result arrives through
     * enterModelLiveData.
     */
    private fun requestEnterRoom( roomId: String) {
            val psd: String=App.secretPsd
       viewModel.enterroom(roomId, psd)
    }

    /**
     * Binds the profile into the header and stores it in mUserInfo, then dismisses the loading
     * dialog shown by setViewData.
     */
    private fun bindUserInfo(userInfo: UserInfoModel) {
            this@FollowAndFansActivity.mUserInfo = userInfo

            userNickname = userInfo.nickname
            avatarUrl = userInfo.avatar

            // A vip_level of "1" to "5" picks the matching small icon; an empty value or any other
            // value hides the icon.
            val vipLevelStr=userInfo.vip_level
             if (!TextUtils.isEmpty(vipLevelStr)) {
                 if (vipLevelStr=="1") {
                     vipLevelIcon.setBackgroundResource(R.drawable.vip_img_small_1)
                 } else if (vipLevelStr=="2") {
                     vipLevelIcon.setBackgroundResource(R.drawable.vip_img_small_2)
                 } else if (vipLevelStr=="3") {
                     vipLevelIcon.setBackgroundResource(R.drawable.vip_img_small_3)
                 } else if (vipLevelStr=="4") {
                     vipLevelIcon.setBackgroundResource(R.drawable.vip_img_small_4)
                 } else if (vipLevelStr=="5") {
                     vipLevelIcon.setBackgroundResource(R.drawable.vip_img_small_5)
                 } else {
                     vipLevelIcon.setVisibility(View.GONE)
                 }
             } else {
                 vipLevelIcon.setVisibility(View.GONE)
             }

            // A live room with a room id shows the animated live badge and sets mLiveModel for
            // enterLiveRoom; otherwise the badge is hidden.
            if (userInfo.onLiving != null && userInfo.onLiving!!.avRoomId != null) {
                mLiveModel = userInfo.onLiving!!
                anchorLiveView.setVisibility(View.VISIBLE)
                anchorLiveView.setWebpResource(R.drawable.living);
                anchorLiveView.setAutoPlay(true)
            } else {
                anchorLiveView.setVisibility(View.GONE)
            }

            // Level "0" hides the level view, and a null level leaves its visibility unchanged.
            // treasureLevelView and rankLevelView are found by the same id, so both names refer to
            // one view.
            if (userInfo.level != null) {
                if (userInfo.level == "0") {
                    treasureLevelView.setVisibility(View.GONE)
                } else {
                    treasureLevelView.setVisibility(View.VISIBLE)
                    treasureLevelView.setLevel(userInfo.level)
                }
            }

            // The follow button is hidden on the viewer's own profile.
            if (userInfo.uid == UserInfoManager.getUserId()) {
                addFollow.setVisibility(View.GONE)
            } else {
                addFollow.setVisibility(View.VISIBLE)
            }

            if (userInfo.myconcern) {
                addFollow.setBackgroundResource(R.drawable.selector_info_followed)
            } else {
                addFollow.setBackgroundResource(R.drawable.selector_info_attention)
            }
            GlideHelper.loadAvatar(headImg, userInfo.avatar)
            GlideHelper.loadBackground( headerBg, userInfo.avatar)


            // A goodnum_type of 1 to 4 shows the matching badge; any other value hides it.
            if (userInfo.goodnum_type == 1) {
                beautyNumIcon.setVisibility(View.VISIBLE)
                beautyNumIcon.setBackgroundResource(R.drawable.grade_img_top1)
            } else if (userInfo.goodnum_type == 2) {
                beautyNumIcon.setVisibility(View.VISIBLE)
                beautyNumIcon.setBackgroundResource(R.drawable.grade_img_top2)
            } else if (userInfo.goodnum_type == 3) {
                beautyNumIcon.setVisibility(View.VISIBLE)
                beautyNumIcon.setBackgroundResource(R.drawable.grade_img_top3)
            } else if (userInfo.goodnum_type == 4) {
                beautyNumIcon.setVisibility(View.VISIBLE)
                beautyNumIcon.setBackgroundResource(R.drawable.grade_img_top4)
            } else {
                beautyNumIcon.setVisibility(View.GONE)
            }
            // Example: uid 1024 is shown as "ID 1024".
            userIdText.setText(String.format("ID %s", userInfo.uid.toString()))

            followNumText.setText(userInfo.concern)
            fansNumText.setText(userInfo.fans)
            nicknameText.setText(userNickname)

            rankLevelView.setLevel(userInfo.level)
            // Sex "1" or the male character picks the male icon; anything else, including an empty
            // value, picks the female icon.
            if (userInfo.sex == "1" || userInfo.sex == "男") {
                sexImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.male))
            } else {
                sexImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.female))
            }

            //排行榜
            val rankList: List<UserInfoModel.InvesterBean> = userInfo.invester!!
            // Up to three top avatars are shown, each only when the list reaches that size and
            // that avatar is non-empty. These views are only ever made visible here.
            if (rankList.size >= 1) {
                if (rankList[0].avatar!!.length != 0) {
                    GlideHelper.loadAvatar(rankHead1, rankList[0].avatar)
                    rankHead1.setVisibility(View.VISIBLE)
                }
            }
            if (rankList.size >= 2) {
                if (rankList[1].avatar!!.length != 0) {
                    GlideHelper.loadAvatar(rankHead2, rankList[1].avatar)
                    rankHead2.setVisibility(View.VISIBLE)
                }
            }
            if (rankList.size >= 3) {
                if (rankList[2].avatar!!.length != 0) {
                    GlideHelper.loadAvatar(rankHead3, rankList[2].avatar)
                    rankHead3.setVisibility(View.VISIBLE)
                }
            }
            LoadingDialog.getInstance().cancelLoadingDialog();
    }

    /**
     * Binds every header view and registers this activity as the click listener for the tabs, back
     * button, follow button, rank area, avatar and live badge. Tab 1 starts selected, and both tab
     * labels are set here.
     */
    private fun initHeaderViews(headerView: View) {
        emptyLayout = headerView.findViewById<LinearLayout>(R.id.llEmptyView)
        emptyIcon = headerView.findViewById<ImageView>(R.id.ivEmptyIcon)
        emptyText = headerView.findViewById<TextView>(R.id.tvEmptyText)
        headerBg = headerView.findViewById<ImageView>(R.id.ivHeaderBg)
        emptyIcon.setImageResource(R.drawable.default_icon_live_none)
        tab1 = headerView.findViewById(R.id.tab_1)
        tab2 = headerView.findViewById(R.id.tab_2)
        tabImage1 = headerView.findViewById(R.id.tab_img_1)
        tabImage2 = headerView.findViewById(R.id.tab_img_2)
        tab1.setSelected(true)
        tab1.setText("关注")
        tab2.setText("粉丝")
        headImg =  headerView.findViewById<ImageView>(R.id.headImg)
        rankHead1 =  headerView.findViewById<ImageView>(R.id.rank_head_1)
        rankHead2 =  headerView.findViewById<ImageView>(R.id.rank_head_2)
        rankHead3 =  headerView.findViewById<ImageView>(R.id.rank_head_3)
        btnBack =  headerView.findViewById<ImageView>(R.id.btnBack)
        rankLevelView =  headerView.findViewById<RankLevelView>(R.id.imageLevel)
        userIdText =  headerView.findViewById<TextView>(R.id.userId)
        nicknameText =  headerView.findViewById<TextView>(R.id.nickname)
        sexImage =  headerView.findViewById<ImageView>(R.id.six)
        rankLayout =  headerView.findViewById<RelativeLayout>(R.id.Rank)
        headerLayout =  headerView.findViewById<RelativeLayout>(R.id.linearLayout2)
        treasureLevelView =  headerView.findViewById<RankLevelView>(R.id.imageLevel)
        beautyNumIcon =  headerView.findViewById<ImageView>(R.id.iv_beauty_number)
        vipLevelIcon =  headerView.findViewById<ImageView>(R.id.ivVipLevel)
        followNumText = headerView.findViewById(R.id.tv_follow_num)
        fansNumText = headerView.findViewById(R.id.tv_fans_num)
        anchorLiveView =  headerView.findViewById<SimpleWebpView>(R.id.iv_anchor_live)
        // On API 21 and up, the header row gets new layout params with a top margin of
        // App.statusBarHeight and a left margin of 15 pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(15, App.statusBarHeight, 0, 0)
            headerLayout.setLayoutParams(params)
        }
        tab1.setOnClickListener(this)
        tab2.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        addFollow.setOnClickListener(this)
        rankLayout.setOnClickListener(this)
        headImg.setOnClickListener(this)
        anchorLiveView.setOnClickListener(this)
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FollowAndFansActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FollowAndFansActivity::class.java.name)
        super.onStop()

    }

    /**
     * Unregisters the EventBus subscription made in setViewData.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FollowAndFansActivity::class.java.name)
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns( FollowAndFansActivity ::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

}
