/*
 * Runs a search screen that shows recommended content and stored search and browse histories,
 * searches users and live rooms by keyword, and opens either a live room or a user's follow/fans
 * page. initView builds the result list and requests recommended content and browse details.
 * setViewData then wires the buttons, the history and browse lists and the edit box. Every request
 * goes through the view model, and the observers in observeLiveData put each reply into an adapter
 * and switch section visibility. Room entry is split in two: a tap stores the room in liveModel
 * and calls enterroom, and the enter-room observer later reads liveModel to start
 * ViewerLiveActivity.
 */
package com.calrovel.live.outroom.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.fragment.DeblockingFragmentDialog
import com.calrovel.live.fragment.DeblockingFragmentDialog.DeblockingDialogListener
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.follow.FollowAndFansActivity
import com.calrovel.live.outroom.search.SearchsAdapter.SearchListenr
import com.calrovel.live.outroom.viewmodel.SearchViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.TCUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.HitemDecoration
import com.calrovel.live.view.SpaceItemDecoration
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

import java.util.Arrays

/**
 * The activity is its own click listener, its own result adapter callback (SearchListenr) and its
 * own item click listener. So onClick, onClickImage, onFollowChanged and onItemClick are all
 * entered from views and adapters wired in initView and setViewData.
 */
@NBSInstrumented
class SearchActivity : BaseActivity<SearchViewModel>(), View.OnClickListener, SearchListenr,
        OnItemClickListener {
    private var loadingMore = false
    @Volatile
    private lateinit var searchKey: String
    /**
     * Page number passed to startSearch2; doSearch sets it back to 1 before every history search.
     */
    private var pageNo: Int = 1
    private lateinit var searchAdapter: SearchsAdapter
    private lateinit var historyAdapter: SearchHistroyAdapter
    private lateinit var browseAdapter: BrowseAdapter
    /**
     * Text view in the result list header. It switches between the interesting-content,
     * search-results and no-results messages as the list's contents change.
     */
    private lateinit var headerTip: TextView
    /**
     *  当前拉起的房间信息
     */
    private lateinit var liveModel: LiveModel
    /**
     * Layout resource that supplies every view id looked up by findViewById in this class.
     */
    override fun requestLayoutId(): Int {
        return R.layout.activity_new_sreach
    }

    /**
     * Calls initResultList, which creates searchAdapter and headerTip; setViewData depends on both
     * existing.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        initResultList()

    }

    /**
     * When browse history is stored, shows the browse section and asks the view model for details
     * of those entries; the reply arrives through the getBrowseList2 observer. When nothing is
     * stored, it hides both the list and its title row.
     */
    private fun showBrowseSection() {
        val browseHistory = SearchUtils.getBrowseHistory(activityContext)
        if (TextUtils.isEmpty(browseHistory)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
            viewModel.loadBrowseList(browseHistory)
        }
    }

    /**
     * Loads recommended content for the current user id. The getInterested2 observer puts it into
     * the main result list, so this is what the list shows before any search and after the box is
     * cleared.
     */
    private fun requestBrowse() {
        viewModel.loadInterested(UserInfoManager.userIdtoString)
    }

    /**
     * Needs searchAdapter to exist already, because initHistoryList replaces its item click
     * listener.
     */
    private fun initHistoryAndBrowse() {
        val historyRv = findViewById<RecyclerView>(R.id.rv_search_history)
        initHistoryList(historyRv)
        val browseRv = findViewById<RecyclerView>(R.id.rv_search_browse)
        initBrowseList(browseRv)
        findViewById<TextView>(R.id.iv_search_clear_browse).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_search_clear_history).setOnClickListener(this)
    }

    /**
     * Requests recommended content and browse details first, then builds the vertical result list
     * with an inflated header at its top. Replies are only applied through the observers
     * registered in observeLiveData.
     */
    private fun initResultList() {
        requestBrowse()
        showBrowseSection()
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        // Inflated with the content root as parent for layout params but not attached (false),
        // because addHeaderView inserts it into the adapter.
        val header = LayoutInflater.from(this).inflate(R.layout.top_headview_search, rootView,
                false)
        headerTip = header.findViewById<TextView>(R.id.strToast)
        searchAdapter = SearchsAdapter(this)
        searchAdapter.addHeaderView(header)
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(searchAdapter)
        searchAdapter.setOnItemClickListener(this)
    }


    /**
     * Re-reads both stored histories and updates the two sections. When the search history is
     * empty it returns early, leaving historyAdapter's items untouched, which differs from
     * initHistoryList.
     */
    private fun refreshSearchHistory() {
        val browseHistory = SearchUtils.getBrowseHistory(activityContext)
        if (TextUtils.isEmpty(browseHistory)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
            viewModel.loadBrowseList(browseHistory)
        }
        val searchHistory = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(searchHistory)) {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
        }
        // Stored history is one comma-joined string. "a,b,c," splits to a, b, c and an empty tail,
        // and dropLastWhile removes only trailing empty pieces, giving [a, b, c].
        val items = Arrays.asList(*searchHistory.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        historyAdapter.setNewData(items)
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * The clear-browse and clear-history buttons do not delete anything directly. They go through
     * showClearConfirm, passing a type tag that picks the action when OK is pressed.
     */
    override fun onClick(v: View) {
        // The NBS enter and exit calls bracket the whole when-block, so every click path passes
        // through both.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.btnBack -> finish()
            R.id.btnClear -> {
                clearSearch()
            }

            R.id.iv_search_clear_browse -> {
                showClearConfirm(getString(R.string.ensure_delete_browse), "search_browse")
            }

            R.id.iv_search_clear_history -> {
                showClearConfirm(getString(R.string.ensure_delete_history), "search_history")
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun observeLiveData() {
        // An empty recommended list keeps whatever the result list already shows.
        viewModel.getInterested2().observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            if (it.data.size > 0) {
                searchAdapter.setNewData(it.data)
                searchAdapter.notifyDataSetChanged()
            }
        })
        // A success code puts the results in and hides the history and browse sections so only
        // results are visible. Any other code shows the empty view and a centred no-results
        // header. Both paths close the loading dialog opened when the search started.
        viewModel.getStartSearch2().observe(this, Observer {
            if (it != null) {
                if (HttpFunction.isSuccessCode(it.code.toString())) {
                    searchAdapter.setNewData(it.data)
                    findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                    searchAdapter.notifyDataSetChanged()
                    headerTip.setText(R.string.sreach_results)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
                } else {
                    headerTip.setText(R.string.sreach_error_no_results)
                    headerTip.gravity = Gravity.CENTER
                    findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
                    searchAdapter.notifyDataSetChanged()
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            }
        })
        // Non-success codes and empty lists leave the browse section as it is; only a non-empty
        // success makes it visible and fills it.
        viewModel.getBrowseList2().observe(this, Observer {
            if (it == null) return@Observer
            if (HttpFunction.isSuccessCode(it.code.toString())) {
                if (it.data.size > 0) {
                    findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
                    browseAdapter.setNewData(it.data)
                    browseAdapter.notifyDataSetChanged()
                }
            }
        })
        // Reads the liveModel field that onItemClick or enterLive stored before calling enterroom,
        // so that field must be set before any room entry request goes out. A blacklisted user
        // gets a dialog instead of entering the room.
        viewModel.getEnterModelLiveData().observe(this, Observer {
            if (it != null) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                //进入直播间
                if (HttpFunction.isSuccessCode(it.code.toString())) {
                    if (!it.data.isBlacklist) {
                        ViewerLiveActivity.startToViewerLive(this, liveModel, it.data, null)
                    } else {
                        CommDialog().CommDialog(this, "禁止进入", "您已经被该房间列入黑名单了!",
                                true, R.color.main_red, "确认", "", null)
                    }
                } else {
                    ToastUtil.show(this, it.message)
                }
            }
        })
        // Only a success code updates the follow state of the row identified by searchModel, using
        // the type that was sent with the request.
        viewModel.getFollowOrCancelModel2().observe(this, Observer {
            if (it != null) {
                if (HttpFunction.isSuccessCode(it.model.code.toString())) {
                    searchAdapter.setFollowState(it.searchModel, it.type)
                }
            }
        })
        // Any toast message from the view model just closes the loading dialog here; this observer
        // shows nothing itself.
        viewModel.showToastLiveData.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
        // Request errors get the same no-results layout as a failed search, but the header's
        // gravity is left unchanged.
        viewModel.getErrorCodeLiveData2().observe(this, Observer {
            headerTip.setText(R.string.sreach_error_no_results)
            findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
            searchAdapter.notifyDataSetChanged()
            LoadingDialog.getInstance().cancelLoadingDialog()
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }


    /**
     * Wires the back and clear buttons, builds the history and browse lists, and attaches the edit
     * box listeners. It relies on searchAdapter and headerTip from initView.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btnClear).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        initHistoryAndBrowse()
        findViewById<EditText>(R.id.edit).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(findViewById<EditText>(R.id.edit), this@SearchActivity)
                // The trim drops leading and trailing spaces and control characters, so "  live\t"
                // becomes "live" and an all-blank entry becomes empty, which triggers the prompt.
                val key = findViewById<EditText>(R.id.edit).text.toString().trim { it <= ' ' }
                if (key.isEmpty()) {
                    ToastUtils.showToast(this@SearchActivity, getString(R.string.input_somethins))
                    return@OnEditorActionListener false
                }
                startSearch(key)
            }
            false
        })
        findViewById<EditText>(R.id.edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs before afterTextChanged on each edit, and afterTextChanged hides the button
            // again if the box ends up empty. So after each edit the clear button is visible only
            // while there is text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<View>(R.id.btnClear).visibility = View.VISIBLE
            }

            // Emptying the box, by typing or through clearSearch, reloads recommended content into
            // the result list and resets the header. searchKey keeps its last non-empty value.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    searchKey = s.toString()
                    findViewById<View>(R.id.btnClear).visibility = View.VISIBLE
                    return
                }
                findViewById<View>(R.id.btnClear).visibility = View.GONE
                requestBrowse()
                headerTip.setText(R.string.str_interesting_content)
            }
        })
    }

    /**
     * setText("") also fires the text watcher's empty-text branch. Both history sections are then
     * re-read and shown if their adapters hold items, and the result list replaces the empty view.
     */
    private fun clearSearch() {
        findViewById<EditText>(R.id.edit).setText("")
        requestBrowse()
        refreshSearchHistory()
        headerTip.text = getString(R.string.str_interesting_content)
        if (historyAdapter != null) {
            if (historyAdapter.itemCount > 0) {
                findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
            }
        }
        if (browseAdapter != null) {
            if (browseAdapter.itemCount > 0) {
                findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
            }
        }
        findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
    }

    /**
     * Deletes the stored search history, empties the adapter and hides the history title row; the
     * list view itself is left with no items.
     */
    private fun clearHistory() {
        SearchUtils.clearSearchHistory(activityContext)
        historyAdapter.setNewData(null)
        historyAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
    }

    /**
     * The adapter is created before the empty check so historyAdapter is always initialised even
     * when there is no stored history; click listeners, the layout manager and the adapter are
     * attached in both cases.
     */
    private fun initHistoryList(history: RecyclerView) {
        historyAdapter = SearchHistroyAdapter()
        val searchHistory = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(searchHistory)) {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
        }
        // An empty stored history splits to a single empty string, which dropLastWhile removes, so
        // the adapter is given an empty list.
        val items = Arrays.asList(*searchHistory.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        historyAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped entry becomes the key and is written into the box before doSearch
                // runs; setText also passes it through the text watcher, which assigns the same
                // value.
                searchKey = historyAdapter.data[position] as String

                findViewById<EditText>(R.id.edit).setText(searchKey)
                doSearch(historyAdapter.data[position] as String)
            }
        })
        // This replaces the listener set in initResultList on the same searchAdapter and hands the
        // tap to the activity's onItemClick, so live rooms are still entered.
        searchAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                this@SearchActivity.onItemClick(adapter, view, position)
            }
        })
        // History entries scroll horizontally, with 10 dp passed as two of the spacing
        // decoration's four arguments.
        val layoutManager = LinearLayoutManager(getActivityContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        history.setLayoutManager(layoutManager)
        history.addItemDecoration(SpaceItemDecoration(0, TCUtils.dp2px(getActivityContext(), 10f),
                0, TCUtils.dp2px(getActivityContext(), 10f)))
        history.setAdapter(historyAdapter)
        historyAdapter.setNewData(items)
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * Deletes the stored browse history, empties the adapter and hides the browse title row.
     */
    private fun clearBrowse() {
        SearchUtils.clearBrowseHistory(activityContext)
        browseAdapter.setNewData(null)
        browseAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
    }

    /**
     * Same pattern as initHistoryList: browseAdapter is always created, and even with empty browse
     * history the list gets its layout manager, decoration, click listener and adapter binding.
     */
    private fun initBrowseList(browse: RecyclerView) {
        browseAdapter = BrowseAdapter()
        val browseHistory = SearchUtils.getBrowseHistory(activityContext)
        if (TextUtils.isEmpty(browseHistory)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
        }
        // Browse entries scroll horizontally with a 10 dp decoration.
        val layoutManager = LinearLayoutManager(getActivityContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        browse.setLayoutManager(layoutManager)
        browse.addItemDecoration(HitemDecoration(TCUtils.dp2px(getActivityContext(), 10f)))
        browseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A browse entry with status 1 is entered as a live room through enterLive; any
                // other status opens the host's follow/fans page by host uid.
                if (browseAdapter.data[position].status == 1) {
                    val bean = browseAdapter.data[position].livedata
                    enterLive(bean, position)
                } else {
                    var uid = browseAdapter.data[position].livedata.host.uid
                    openFollowPage(uid)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_search_browse).setAdapter(browseAdapter)
    }

    /**
     * Avatar taps in the result adapter record the uid in browse history, then open
     * FollowAndFansActivity with the uid under the "userinfo" extra, the same key that
     * openFollowPage and onItemClick use.
     */
    override fun onClickImage(uid: String) {
        SearchUtils.addBrowseRecord(activityContext, uid)
        val intent = Intent(this@SearchActivity, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("userinfo", uid)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Any type other than "cancel" is sent as a follow. The reply comes back through the
     * getFollowOrCancelModel2 observer, which carries searchModel and type back to the adapter.
     */
    override fun onFollowChanged(searchModel: SearchModel, type: String) {
        if ("cancel" == type) {
            viewModel.cancelFollow(UserInfoManager.userIdtoString, searchModel, "cancel", "")
        } else {
            viewModel.addFollow(UserInfoManager.userIdtoString, searchModel, "follow", "")
        }
    }

    /**
     * Opens the user's follow/fans page and records the uid in browse history after the activity
     * is started.
     */
    private fun openFollowPage(uid: String) {
        val intent = Intent(this@SearchActivity, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("userinfo", uid)
        intent.putExtras(bundle)
        startActivity(intent)
        SearchUtils.addBrowseRecord(activityContext, uid)
    }

    /**
     * Only the tags "search_browse" and "search_history" lead to a clear; for any other tag OK
     * does nothing, and cancel does nothing in this class.
     */
    private fun showClearConfirm(confirm: String, type: String) {
        CommDialog().CommDialog(this, "提示", confirm,
                false, R.color.main_red, "确定", "取消", object : CommDialog.Callback {
            override fun onOK() {
                if ("search_browse" == type) {
                    clearBrowse()
                } else if ("search_history" == type) {
                    clearHistory()
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Answers false for the toolbar; this screen goes back through btnBack in onClick.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Used by history taps. Shows the loading dialog, records the key in search history again, and
     * restarts from page 1.
     */
    private fun doSearch(key: String) {
        LoadingDialog.getInstance().showLoadingDialog(this)
        SearchUtils.addSearchHistory(activityContext, key)
        loadingMore = false
        pageNo = 1
        loadSearchPage(pageNo)
    }


    /**
     * Used by the keyboard search action. Stores and records the key, requests the current pageNo,
     * then shows the loading dialog that the search observers close.
     */
    private fun startSearch(key: String) {
        searchKey = key
        loadingMore = false
        SearchUtils.addSearchHistory(activityContext, searchKey)
        loadSearchPage(pageNo)
        LoadingDialog.getInstance().showLoadingDialog(this)
    }

    /**
     * Guards against an empty key: it shows a prompt and closes any loading dialog instead of
     * sending a request.
     */
    private fun loadSearchPage(pageNo: Int) {
        if (searchKey.length == 0) {
            ToastUtils.showToast(applicationContext, getString(R.string.input_somethins))
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        viewModel.startSearch2(UserInfoManager.userIdtoString, searchKey, pageNo)
    }

    /**
     * Search results hold two kinds of row: a row whose avroom has a non-null rid is treated as a
     * live room and entered, any other row opens that user's follow/fans page by uid. The same
     * search result click is first bound in initResultList to this method, then replaced in
     * initHistoryList by a listener that delegates to this method, because setViewData runs
     * after initView; whichever setOnItemClickListener call runs last decides what a tap does.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (searchAdapter.data[position].avroom != null &&
                searchAdapter.data[position].avroom.rid != null) {
            liveModel = searchAdapter.data[position].avroom
            liveModel.pre = "0"
            // A room_password of "1" marks a locked room, so the unlock dialog runs first and only
            // its onSuccess sends enterroom. Any other value enters at once and records the host
            // in browse history.
            if (liveModel.room_password != null && liveModel.room_password == "1") {

                val deblockingFragmentDialog = DeblockingFragmentDialog()
                deblockingFragmentDialog.setDeblockingInfo(position, liveModel.avRoomId)
                deblockingFragmentDialog.setDialogListener(object : DeblockingDialogListener {
                    override fun onSuccess(position: Int, roomId: String) {
                        //请求跳转直播间接口
                        LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                        viewModel.enterroom(liveModel.avRoomId, App.secretPsd)
                    }

                    override fun onCancel2() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }

                })
                deblockingFragmentDialog.show(supportFragmentManager, "dialog")
            } else {
                SearchUtils.addBrowseRecord(activityContext, liveModel.host.uid)
                LoadingDialog.getInstance().showLoadingDialog(this)
                viewModel.enterroom(liveModel.avRoomId, App.secretPsd)
            }
        } else {
            // Rows without a room open that user's page by uid and are recorded in browse history
            // after the activity starts.
            val intent = Intent(this@SearchActivity, FollowAndFansActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("userinfo", searchAdapter.data[position].uid)
            intent.putExtras(bundle)
            startActivity(intent)
            SearchUtils.addBrowseRecord(activityContext, searchAdapter.data[position].uid)

        }

    }

    /**
     * 进入直播页面，直播间加密逻辑判断
     * @param liveModel
     * @param position
     */
    private fun enterLive(liveModel: LiveModel, position: Int) {
        // The host uid serves both as the unlock dialog's id and as the enterroom argument,
        // whereas onItemClick uses avRoomId. The browse record is added before the lock check, so
        // it is written for locked rooms too.
        liveModel.pre = "0"
        this.liveModel = liveModel
        SearchUtils.addBrowseRecord(activityContext, liveModel.host.uid)
        if (liveModel.room_password != null && liveModel.room_password == "1") {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setDeblockingInfo(position, liveModel.host.uid)
            deblockingFragmentDialog.setDialogListener(object : DeblockingDialogListener {
                override fun onSuccess(position: Int, roomId: String) {
                    //请求跳转直播间接口
                    LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                    viewModel.enterroom(liveModel.host.uid, App.secretPsd)
                }

                override fun onCancel2() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            deblockingFragmentDialog.show(supportFragmentManager, "dialog")
        } else {
            LoadingDialog.getInstance().showLoadingDialog(this)
            viewModel.enterroom(liveModel.host.uid, App.secretPsd)
        }
    }


    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * Each lifecycle override from here on only brackets the superclass call with NBS
     * instrumentation hooks and adds no screen logic.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SearchActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }


    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchActivity::class.java.name)
        super.onStop()
    }
}
