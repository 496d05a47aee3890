/*
 * Shows one ranking board: the first three entries go into a header with animated backgrounds, and
 * the rest go into a RecyclerView list. The board kind ("position") and a data string come from
 * the fragment arguments. onResume asks RankDetailViewModel to load the list. The LiveData
 * observer splits each successful result between the shared datas list (the top three) and the
 * adapter (everything after them), then fills the header through showRankData. The "family" board
 * skips the header entirely, so every header field and the shared top-three list must be guarded
 * or indexed only when they exist; tapping a header slot or a list row opens FollowAndFansActivity
 * with that entry's uid.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.follow.FollowAndFansActivity
import com.calrovel.live.outroom.viewmodel.RankDetailViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.RankLevelView
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager

/**
 * 房间外-排行榜
 */
@NBSInstrumented
class RankDetailFragment : BaseFragment<RankDetailViewModel>(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * List adapter for ranks four onward; it receives the board kind and the custom typeface at
     * creation.
     */
    private lateinit var adapter: RankListAdapter
    /**
     * Holds at most three entries (ranks one to three). It is assigned only in setViewData, which
     * must run before the first LiveData emission or clear() throws.
     */
    private lateinit var datas: MutableList<RankingListModel>
    /**
     * Filled from the "fragmentData" argument, which newInstance stores from its data parameter.
     * It is passed to the view model as the board's extra query value.
     */
    private lateinit var type: String
    /**
     * Board kind, read from the "position" argument that newInstance stores from its type
     * parameter. It selects header visibility, colours, texts and the query.
     */
    private lateinit var position: String
    /**
     * Stays empty unless the board is "family", in which case it becomes "1"; it is sent with
     * every load request.
     */
    private var familyFlag = ""
    /**
     * Must match the "position" key written in newInstance.
     */
    private val positionKey: String = "position"

    // 前三名头部控件
    private lateinit var rankBgImg: ImageView
    /**
     * The header views below are assigned only by initHeadView, so they stay uninitialized on the
     * "family" board.
     */
    private lateinit var headImgTop1: ImageView
    private lateinit var specialNickname1: TextView
    private lateinit var specialIconLv1: RankLevelView
    private lateinit var special1Layout: RelativeLayout
    private lateinit var specialContent1: TextView

    private lateinit var headImgTop2: ImageView
    private lateinit var specialNickname2: TextView
    private lateinit var specialIconLv2: RankLevelView
    private lateinit var special2Layout: RelativeLayout
    private lateinit var specialContent2: TextView

    private lateinit var headImgTop3: ImageView
    private lateinit var specialNickname3: TextView
    private lateinit var specialIconLv3: RankLevelView
    private lateinit var special3Layout: RelativeLayout
    private lateinit var specialContent3: TextView

    private lateinit var content2: TextView
    private lateinit var content3: TextView
    private lateinit var llStep: LinearLayout

    // 使用动态效果的WebpView
    private lateinit var specialRankBg: SimpleWebpView
    private lateinit var specialRankBg2: SimpleWebpView
    private lateinit var specialRankBg3: SimpleWebpView

    /**
     * Loaded once in initView and shared by the adapter and the rank two and rank three value
     * texts.
     */
    private lateinit var typeface: Typeface

    companion object {
        /**
         * @param type 存入"position"参数
         * @param data 存入"fragmentData"参数
         */
        @JvmStatic
        fun newInstance(type: String, data: String): RankDetailFragment {
            var fragment = RankDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("fragmentData", data)
            bundle.putString("position", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_rank_detail_list
    }

    /**
     * Reads the fragment's own arguments rather than the parameter. If a key is missing, getString
     * gives null and toString() stores the literal text "null". If arguments is null, both
     * lateinit fields stay unassigned, and the later reads in initView and onResume throw.
     */
    override fun initData(argments: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getString("fragmentData").toString()
            position = arguments.getString(positionKey).toString()
        }
    }

    @SuppressLint("WrongViewCast")
    override fun initView(rootView: View?) {
        // createFromAsset throws if the font asset cannot be loaded, so this must succeed before
        // the adapter is built below.
        typeface = Typeface.createFromAsset(
            context?.assets,
            "DINCond-Bold.otf"
        )
        var emptyIconIage = requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
        emptyIconIage.setImageResource(R.drawable.default_icon_ranking_none)

        val tvEmptyText = requireView().findViewById<TextView>(R.id.tvEmptyText)
        tvEmptyText.setText("目前还没排名哦")

        // Must be set before onResume sends familyFlag to the view model.
        if (position == "family") {
            familyFlag = "1"
        }
        var layoutManager: LinearLayoutManager? = LinearLayoutManager(activity)
        layoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
        val recyclerView =
            requireView().findViewById<RecyclerView>(com.calrovel.live.R.id.recyclerview)
        recyclerView.setLayoutManager(layoutManager)
        // The adapter needs typeface, so it must be created after the font load above.
        adapter = RankListAdapter(position, typeface)

        // Only non-family boards get the top-three header; without it, showRankData returns early
        // and onDestroyView skips releasing the webp views.
        if (position != "family") {
            val view: View = mInflater.inflate(R.layout.rank_top_three_layout, null, false)
            initHeadView(view)
            adapter.addHeaderView(view)
        }
        // This looks up the same RecyclerView id again, so it is the view that just received the
        // layout manager.
        val recyclerView1 = requireView().findViewById<RecyclerView>(com.calrovel.live.R.id.recyclerview)
        recyclerView1.setAdapter(adapter)
        adapter.setOnItemClickListener(this)
    }

    /**
     * Binds every header view and starts the three looping webp backgrounds. This is the only
     * place these fields are assigned.
     */
    private fun initHeadView(view: View) {
        headImgTop1 = view.findViewById<ImageView>(com.calrovel.live.R.id.headImgTop)
        headImgTop2 = view.findViewById<ImageView>(com.calrovel.live.R.id.headImgTop2)
        headImgTop3 = view.findViewById<ImageView>(com.calrovel.live.R.id.headImgTop3)
        specialNickname1 = view.findViewById<TextView>(com.calrovel.live.R.id.special_nickname)
        specialNickname2 = view.findViewById<TextView>(com.calrovel.live.R.id.special_nickname2)
        specialNickname3 = view.findViewById<TextView>(com.calrovel.live.R.id.special_nickname3)
        specialIconLv1 = view.findViewById<RankLevelView>(com.calrovel.live.R.id.special_icon_lv)
        specialIconLv2 = view.findViewById<RankLevelView>(com.calrovel.live.R.id.special_icon_lv2)
        specialIconLv3 = view.findViewById<RankLevelView>(com.calrovel.live.R.id.special_icon_lv3)
        specialContent1 = view.findViewById<TextView>(com.calrovel.live.R.id.special_content)
        specialContent2 = view.findViewById<TextView>(com.calrovel.live.R.id.special_content2)
        specialContent3 = view.findViewById<TextView>(com.calrovel.live.R.id.special_content3)
        content2 = view.findViewById<TextView>(com.calrovel.live.R.id.rank_content2)
        content3 = view.findViewById<TextView>(com.calrovel.live.R.id.rank_content3)
        special1Layout = view.findViewById<RelativeLayout>(com.calrovel.live.R.id.special1)
        special2Layout = view.findViewById<RelativeLayout>(com.calrovel.live.R.id.special2)
        special3Layout = view.findViewById<RelativeLayout>(com.calrovel.live.R.id.special3)
        llStep = view.findViewById<LinearLayout>(com.calrovel.live.R.id.llStep)
        // 初始化第一名，第二名，第三名webp背景动效
        specialRankBg = view.findViewById<SimpleWebpView>(com.calrovel.live.R.id.special_rank_bg)
        specialRankBg2 = view.findViewById<SimpleWebpView>(com.calrovel.live.R.id.special_rank_bg2)
        specialRankBg3 = view.findViewById<SimpleWebpView>(com.calrovel.live.R.id.special_rank_bg3)
        rankBgImg = view.findViewById<ImageView>(com.calrovel.live.R.id.rankBgWebp)
        // 点击事件
        special1Layout.setOnClickListener(this)
        special2Layout.setOnClickListener(this)
        special3Layout.setOnClickListener(this)
        // Each background is released in onDestroyView, and it is safe to check only the first
        // because all three are set together here.
        specialRankBg.setWebpResource(com.calrovel.live.R.drawable.top_rank_one)
        specialRankBg.setAutoPlay(true)
        specialRankBg2.setWebpResource(com.calrovel.live.R.drawable.top_rank_two)
        specialRankBg2.setAutoPlay(true)
        specialRankBg3.setWebpResource(com.calrovel.live.R.drawable.top_rank_three)
        specialRankBg3.setAutoPlay(true)
        // 加载特殊字体类型
        specialContent2.setTypeface(typeface)
        specialContent3.setTypeface(typeface)
    }

    /**
     * Each emission replaces the whole board. For example, 10 entries put ranks 1–3 into datas and
     * the 7 entries from index 3 into the adapter, while 2 entries put both into datas and leave
     * the adapter empty. A null result or a result with a failing code leaves the current display
     * unchanged.
     */
    override fun observeLiveData() {
        viewModel.getRankListLiveData().observe(this,object :Observer<CommonListResult<RankingListModel>>{
            override fun onChanged(data: CommonListResult<RankingListModel>?) {
                if (data != null && HttpFunction.isSuccessCode(data.code.toString())) {
                    // An empty result hides the whole RecyclerView, including the header, and
                    // shows the empty layout instead.
                    if (data.data.isEmpty()) {
                        setEmptyViewVisible(true)
                    } else {
                        setEmptyViewVisible(false)
                    }
                    // Clearing first stops entries from an earlier load from lingering when the
                    // new list is shorter.
                    datas.clear()
                    if (data.data.size > 3) {
                        datas.addAll(data.data.subList(0, 3))
                        adapter.setNewData(data.data.subList(3, data.data.size))
                        adapter.notifyDataSetChanged()
                    } else {
                        datas.addAll(data.data)
                        adapter.setNewData(ArrayList())
                    }
                    // Called even when fewer than three entries arrived, so that showRankData can
                    // hide the vacant slots.
                    showRankData(datas)
                }
            }

        })
    }

    /**
     * Each slot maps to a fixed datas index. A slot is visible, and so clickable, only when
     * showRankData found that many entries.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            com.calrovel.live.R.id.special1 -> {
                val intent = Intent(activity, FollowAndFansActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("userinfo", datas[0].uid)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            com.calrovel.live.R.id.special2 -> {
                val intent = Intent(activity, FollowAndFansActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("userinfo", datas[1].uid)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            com.calrovel.live.R.id.special3 -> {
                val intent = Intent(activity, FollowAndFansActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("userinfo", datas[2].uid)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The header, and with it the webp views, exists only on non-family boards.
        if (::specialRankBg.isInitialized) {
            specialRankBg.release()
            specialRankBg2.release()
            specialRankBg3.release()
        }
    }

    /**
     * The position parameter shadows the field, so this.adapter is used to read the row's data
     * list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(activity, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("userinfo", this.adapter.data[position].uid)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so returning from FollowAndFansActivity
        // refreshes the board.
        viewModel.loadRankList(UserInfoManager.getUserIdtoString(), position, type, familyFlag)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        datas = ArrayList()
    }

    /**
     *空View相关
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        // Switches between the empty-state layout and the list; exactly one of the two is visible
        // after each call.
        if (visible) {
            val layout = requireView().findViewById<LinearLayout>(R.id.llEmptyView)
            layout.visibility = View.VISIBLE
            val group: ViewGroup = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            group.visibility = View.GONE
        } else {
            val layout = requireView().findViewById<LinearLayout>(R.id.llEmptyView)
            layout.visibility = View.GONE
            val group: ViewGroup = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            group.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the header from up to three entries. On the "family" board the header was never
     * inflated, so the llStep check returns early. "consume" and "recharge" change the step and
     * glow backgrounds; other kinds keep the layout defaults.
     */
    @SuppressLint("SetTextI18n")
    private fun showRankData(datas: List<RankingListModel>) {
        if (!::llStep.isInitialized) {
            return
        }
        if (position == "consume") {
            llStep.setBackgroundResource(R.drawable.rank_top_step_bg)
            rankBgImg.setBackgroundResource(R.drawable.light_img_red_n)
        } else if (position == "recharge") {
            llStep.setBackgroundResource(R.drawable.rank_top_step_bg1)
            rankBgImg.setBackgroundResource(R.drawable.light_img_blue_n)
        }
        //排行榜不足3名时，隐藏空缺的位置
        if (datas.size < 3) {
            // Slots are hidden from the highest rank down. For example, a size of 1 hides slots
            // three and two, and the block below then shows slot one.
            special3Layout.visibility = View.INVISIBLE
        }
        if (datas.size < 2) {
            special2Layout.visibility = View.INVISIBLE
        }
        if (datas.size < 1) {
            special1Layout.visibility = View.INVISIBLE
        }
        //第1名
        if (datas.size >= 1) {
            // Slots are re-shown explicitly because an earlier, shorter load may have left them
            // INVISIBLE.
            special1Layout.visibility = View.VISIBLE
            GlideHelper.loadAvatar(headImgTop1, datas[0].avatar)
            specialNickname1.text = datas[0].nickname
            specialIconLv1.setLevel(datas[0].level.toString())
            // Only "spend" shows rank one's numeric value through Utility.formatWanYiCount;
            // "recharge" and every other kind show fixed text.
            if (position == "recharge") {
                specialContent1.text = "第一名"
            } else if (position == "spend") {
                specialContent1.text = Utility.formatWanYiCount(datas[0].numval)
            } else {
                specialContent1.text = "魅力值第一名"
            }
        }
        //第2名
        if (datas.size >= 2) {
            special2Layout.visibility = View.VISIBLE
            GlideHelper.loadAvatar(headImgTop2, datas[1].avatar)
            specialNickname2.text = datas[1].nickname
            specialIconLv2.setLevel(datas[1].level.toString())
            // Ranks two and three show diff_numval, labelled "距上名", which is the value their gap
            // to the entry ranked above them is displayed as.
            specialContent2.text = Utility.formatWanYiCount(datas[1].diff_numval)
            content2.text = "距上名"
        }
        //第3名
        if (datas.size >= 3) {
            special3Layout.visibility = View.VISIBLE
            GlideHelper.loadAvatar(headImgTop3, datas[2].avatar)
            specialNickname3.text = datas[2].nickname
            specialIconLv3.setLevel(datas[2].level.toString())
            specialContent3.text = Utility.formatWanYiCount(datas[2].diff_numval)
            content3.text = "距上名"
        }
    }
}
