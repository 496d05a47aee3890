/*
 * Shows one paged list chosen by the listType argument: 1 for the blacklist, 2 for the nowords
 * list and 3 for the group admin list. Each row can remove its entry. requestData turns listType
 * and page into a ManagerViewModel call. The list observers then either append or replace adapter
 * rows, depending on loadingMore, and store the returned npi as the next page. Refresh, onResume
 * and successful delete responses reset page to 1 and loadingMore to false before requesting, so
 * the next result replaces the list instead of being appended to it.
 */
package com.calrovel.live.outroom.manager

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.ManagerViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MineManagerFragment : BaseFragment<ManagerViewModel>(),MineManagerAdapter.FollowStateListenr {
    private lateinit var adapter: MineManagerAdapter
    override fun requestLayoutId(): Int = R.layout.fragment_manager
    private var refreshing =false
    private var loadingMore =false
    /**
     * Next page to request. The observers overwrite it with the response's npi.
     */
    private var page : Int =1
    /**
     * Read from the position argument. Only 1, 2 and 3 lead to a request; any other value leaves
     * the list empty.
     */
    private var listType: Int = 0
    private lateinit var models: List<MangerModel>
    private val positionKey = "position"
    private lateinit var adminUid : String
    private lateinit var command: String


    companion object {

        /**
         * 获取Fragment实例
         */
        fun newInstance(position: Int, data: String): MineManagerFragment {

            val fragment = MineManagerFragment()

            //用以显示传值的动态Bundle
            val args = Bundle()
            args.putInt("position", position)
            args.putString("fragmentData", data)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds the same bundle as newInstance, because positionKey is also "position". initData
     * reads these two keys back.
     */
    fun createInstance(position: Int, uid: String): MineManagerFragment {
        val fragment = MineManagerFragment()
        val args = Bundle()
        args.putInt(positionKey, position)
        args.putString("fragmentData", uid)
        fragment.arguments = args
        return fragment
    }






    override fun initData(argments: Bundle) {
        listType = argments.getInt(positionKey)
        // A missing fragmentData argument leaves adminUid as an empty string, which is then sent
        // with every blacklist or nowords call.
        adminUid = argments.getString("fragmentData","")
    }

    override fun initView(rootView: View?) {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

        adapter = MineManagerAdapter(this)
        requireView()!!.findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView()!!.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        val srlCommon = requireView()!!.findViewById<SmartRefreshLayout>(R.id.srManager)
        // Pull-to-refresh restarts from page 1 and clears the no-more-data state set when an
        // earlier load-more reached the end.
        srlCommon!!.setOnRefreshListener { refreshLayout ->
            page = 1
            requestData()
            loadingMore = false
            refreshing = true

            srlCommon!!.setNoMoreData(false)
            refreshLayout.finishRefresh()
        }
        srlCommon!!.setOnLoadMoreListener { refreshLayout ->
            // a page of -1 means the last page was already loaded
            if (page == -1) {
                // No request is made here. The footer switches to its no-more-data state, and page
                // goes back to 1.
                page = 1
                loadingMore =false
                ToastUtils.show(context,"沒有更多了")
                srlCommon!!.setNoMoreData(true)
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            loadingMore = true
            requestData()
            srlCommon!!.setNoMoreData(false)
            refreshing = false
            // finishLoadMore(2000) closes the footer after 2000 ms rather than when the response
            // arrives.
            refreshLayout.finishLoadMore(2000)
        }
    }


    override fun observeLiveData() {
        // Both list observers ignore a null value and store data.npi as the page used by the next
        // request.
        viewModel!!.getManagerGroupList.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }
            if (loadingMore) {
                adapter!!.addData(data.data)
            } else {
                adapter!!.setNewData(data.data)
            }
            adapter!!.notifyDataSetChanged()
            page = data.npi
        })

        viewModel!!.groupAdminList.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }
            // loadingMore decides between appending a page and replacing the list.
            if (loadingMore) {
                adapter!!.addData(data.data)
            } else {
                adapter!!.setNewData(data.data)
            }
            adapter!!.notifyDataSetChanged()
            page = data.npi
        })

        viewModel!!.getManagerGroup.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }
            // A success code reloads page 1 so the removed uid disappears from the blacklist or
            // nowords rows. Any other code shows the server message as a toast.
            if (HttpFunction.isSuccessCode(data.code.toString())) {
                page = 1
                loadingMore = false
                requestData()
            } else {
                ToastUtils.show(context,data!!.message)
            }
        })

        viewModel!!.groupAdmin.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }
            if (HttpFunction.isSuccessCode(data.code.toString())) {
                page = 1
                loadingMore = false
                requestData()
            } else {
                ToastUtils.show(context,data!!.message)
            }
        })


    }
    private fun requestData() {
        // Lists 1 and 2 share the group call and differ only in the command string. List 3 uses
        // the admin list call, which takes no adminUid.
        if (listType == 1||listType == 2  ) {
            if (listType == 1) {
                command = "blacklist"
            } else {
                command = "nowords"
            }
            viewModel!!.manageGroupList(UserInfoManager.getUserIdtoString(),adminUid,command,"get","",page.toString())
        }

        if (listType == 3){
            viewModel!!.requestGroupAdminList(UserInfoManager.getUserIdtoString(),"get","",page.toString())
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * Every return to the foreground reloads page 1 and replaces the rows.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        loadingMore = false
        requestData()
    }

    /**
     * Sends a del for the tapped uid, then immediately a get of page 1. If the del response
     * carries a success code, its observer issues one more page-1 request.
     */
    override fun onFollowClick(uid: String) {
        page = 1
        loadingMore = false
        if (listType == 1||listType == 2  ) {
            if (listType == 1) {
                command = "blacklist"
            } else {
                command = "nowords"
            }
            viewModel!!.manageGroup(UserInfoManager.getUserIdtoString(),adminUid,command,"del",uid,page.toString())
            viewModel!!.manageGroupList(UserInfoManager.getUserIdtoString(),adminUid,command,"get","",page.toString())
        }

        if (listType == 3) {
            viewModel!!.requestGroupAdmin(UserInfoManager.getUserIdtoString(),"del",uid,page.toString())
            viewModel!!.requestGroupAdminList(UserInfoManager.getUserIdtoString(),"get","",page.toString())
        }

    }
}
