/*
 * Shows a paged list of raider participants or winners in a centered dialog, with a progress
 * header while a round is running. init sets up the list and requests page 1 from
 * LiveRoomViewModel. Each load-more request bumps page and asks for the next page. Every result
 * arrives through raiderLiveData, where setData picks the title and header from isEnd and the
 * model's is_start. loadData then replaces or appends rows depending on page, and the adapter
 * reads isStart at bind time to show either an ID or a prize per row.
 */
package com.calrovel.live.room.dialog.raider

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.calrovel.live.utils.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.dialog_fragment_raider.*

class RaiderAwardDialogFragment : BaseDialogFragment() {
    // Set to 1 by callers before data arrives to show the finished round's winners; setData clears
    // it after the first result, so later pages fall back to is_start.
    private var isEnd = 0
    // Copied from each result's is_start; 1 makes rows show the user ID, any other value shows the
    // prize.
    private var isStart = 0
    // One-based page to request; page 1 replaces the adapter's rows, while higher pages append to
    // them.
    private var page = 1
    private lateinit var viewModel: LiveRoomViewModel
    private lateinit var mAdapter: RaiderAwardAdapter

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider
    }

    override fun init() {
        page = 1
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerAward.layoutManager = layoutManager
        mAdapter = RaiderAwardAdapter()
        recyclerAward.adapter = mAdapter
        // viewModel is lateinit and only assigned in createViewModelAndObserveLiveData, so that
        // method must already have run or this access throws.
        viewModel.lostRaidersPage(page)
        srTabLayout.i(false)
        //加载更多时请求下一页
        srTabLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Incremented before the request so that loadData, seeing a page above 1, appends
                // the next page instead of replacing the list.
                page++
                viewModel.lostRaidersPage(page)
            }
        })
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(App.getInstance(), arguments)
        ).get(LiveRoomViewModel::class.java)

        viewModel.raiderLiveData.observe(this, object : Observer<CommonParseModel<RaiderModel>> {
            override fun onChanged(t: CommonParseModel<RaiderModel>?) {
                // A null value is ignored and leaves the list unchanged.
                t?.apply {
                    setData(data)
                    srTabLayout.a_9()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Reapplies centered placement every time the dialog starts.
        applyGravityStyle(GravityEnum.Center)
    }

    private fun setData(model: RaiderModel) {
        isStart = model.is_start
        // isEnd wins over is_start: isEnd 1 with is_start 1 still shows the winners title, and the
        // flag is cleared so it affects one result only.
        if (isEnd == 1) {     //活动已结束，显示本轮获奖名单
            tvTitle.text = "本轮获奖名单"
            ivRuleImg.visibility = View.GONE
            isEnd = 0
            srTabLayout.s(false)
        } else {
            if (model.is_start == 0) {     //取上一轮数据
                tvTitle.text = "上一轮获奖名单"
                srTabLayout.s(true)
            } else if (model.is_start == 1) { //本轮进行中，显示参与名单
                rlEggyProgress.visibility = View.VISIBLE
                //设置头部 数据
                tvTitle.text = "当前参与名单"
                // progress counts toward 10: a progress of 4 shows 4/10 and passes 0.4 to
                // setProgress, and the status reads as reached only at exactly 10.
                tvEggyNum.text = model.progress.toString() + "/10"
                setProgress((model.progress.toDouble()) / 10)
                if (model.progress == 10) {
                    tvEggyStatus.text = "已达成"
                } else {
                    tvEggyStatus.text = "未达成"
                }
                srTabLayout.s(true)
            }
        }
        loadData(model.list)
    }

    private fun loadData(list: List<RaiderModel.ListBean>?) {
        // A null or empty page leaves the current rows untouched and calls s(false).
        if (list != null && list.size > 0) {
            if (page == 1) {
                mAdapter.setNewData(list)
            } else {
                mAdapter.addData(list)
            }
        } else {
            srTabLayout.s(false)
        }
    }

    private fun setProgress(progress: Double) {
        // ivStart must sit in a RelativeLayout, or this cast throws ClassCastException.
        val params = ivStart.layoutParams as RelativeLayout.LayoutParams

        // The marker offset is 60dp plus progress times 150dp, so 0.4 gives 60dp + 60dp = 120dp
        // converted to px, and eggyProgress receives 40.
        params.leftMargin = ScreenUtils.dip2px(context, 60f) +
                ScreenUtils.dip2px(context, (progress * 150).toFloat())
        ivStart.layoutParams = params

        eggyProgress.progress = (progress * 100).toInt()
    }

    inner class RaiderAwardAdapter :
        BaseQuickAdapter<RaiderModel.ListBean, BaseViewHolder>(R.layout.item_raider_award_list,
            ArrayList<RaiderModel.ListBean>()) {
        override fun convert(helper: BaseViewHolder?, item: RaiderModel.ListBean?) {
            // Throws NullPointerException if a null holder is passed.
            helper!!
            // Even and odd positions get alternating backgrounds.
            if (helper.getPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.rlRoot, R.drawable.studio_duobao_lbj_n)
            } else {
                helper.setBackgroundRes(R.id.rlRoot, R.drawable.studio_duobao_zbj_n)
            }
            var ivHeadImg = helper.getView<ImageView>(R.id.ivHeadImg)
            GlideHelper.loadAvatar(ivHeadImg, item?.avatar)
            helper.setText(R.id.tvNickname, item?.nickname)

            // Uses the fragment's isStart at the moment the row binds, not its value when the page
            // was loaded.
            if (isStart == 1) {
                helper.setText(R.id.tvPer, "ID:" + item?.uid)
                helper.setVisible(R.id.tvAwardName, false)
            } else {
                helper.setVisible(R.id.tvAwardName, true)
                helper.setText(R.id.tvAwardName, item?.prop)
            }
        }
    }

    // Only takes effect if called before a result arrives, since setData reads the flag and then
    // clears it.
    public fun setEnd(isEnd: Int) {
        this.isEnd = isEnd
    }

    public fun setIsRaiderEnd() {
        this.isEnd = 1
    }

    fun isEnd(): Int {
        return isEnd
    }

    // setData overwrites this with the next result's is_start.
    public fun setStart(isStart: Int) {
        this.isStart = isStart
    }

    fun isStart(): Int {
        return isStart
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
