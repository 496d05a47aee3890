/*
 * Shows a ranking of PK race entries in a dialog placed at the bottom of the screen: the first
 * three entries fill a fixed header, and the rest scroll in a list below it.
 * createViewModelAndObserveLiveData gets a PKRoomViewModel and observes its match list, and init
 * builds the list with its header and asks the view model for data. Each result is split in two.
 * The first three entries go to setTopThreeData and are then removed from the result's list, and
 * the rest goes to the adapter, whose rank labels start at 4. The header view is shared between
 * init, which creates it, and setTopThreeData, which fills it.
 */
package com.calrovel.live.room.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.room.viewmodel.PKRoomViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class PKTopRaceDialog : BaseDialogFragment() {
    /**
     * Created in init; it only ever receives the entries left after the top three are removed.
     */
    var pKTopRaceAdapter: PKTopRaceAdapter? = null
    /**
     * Assigned in createViewModelAndObserveLiveData; init's list request goes through it.
     */
    var viewModel: PKRoomViewModel? = null
    /**
     * Kept so setTopThreeData can reach the header's views directly instead of going through the
     * RecyclerView.
     */
    var headerView: View? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_pk_top_race
    }

    override fun init() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.pkTopRecycler).layoutManager =
            layoutManager
        pKTopRaceAdapter = PKTopRaceAdapter()

        // The header carries the top-three views that setTopThreeData fills; it is inflated
        // without a parent because the adapter attaches it, and only at the list's first layout.
        headerView =
            LayoutInflater.from(context).inflate(R.layout.dialog_fragment_pk_top_race_header, null, false)
        pKTopRaceAdapter!!.addHeaderView(headerView)

        requireView().findViewById<RecyclerView>(R.id.pkTopRecycler)
            .adapter = pKTopRaceAdapter
        // Because of the safe call, no request is sent while viewModel is still null, so the list
        // only loads if createViewModelAndObserveLiveData has already run.
        viewModel?.pkMatchList()
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // ViewModelProviders.of(this) scopes the view model to this dialog fragment, and the
        // factory gets the application instance and the dialog's arguments.
        viewModel =
            ViewModelProviders.of(this, ViewModelFactory(App.getInstance(), arguments))
                .get(PKRoomViewModel::class.java)
        // The dialog is the lifecycle owner, so updates are only delivered while it is active.
        viewModel!!.pkMatchListLiveData.observe(this, Observer<CommonListResult<PKRaceModel>> {
            // Early in a race fewer than three anchors are ranked: the header leaves the rest blank.
            setTopThreeData(it.data.getOrNull(0), it.data.getOrNull(1), it.data.getOrNull(2))
            // the first three entries are shown in the header, the list holds the rest
            for (i in 0 until minOf(3, it.data.size)) {
                // Each pass removes the current head, so after the loop the first three entries
                // are gone. For example, five entries leave the former fourth and fifth at indices
                // 0 and 1, and two entries leave an empty list. The header was already filled from
                // this same list before the removals.
                it.data.remove(it.data[0])
            }
            // setNewData replaces the adapter's rows with the trimmed list.
            pKTopRaceAdapter?.setNewData(it.data)
        })
    }

    class PKTopRaceAdapter :
        BaseQuickAdapter<PKRaceModel, BaseViewHolder>(R.layout.dialog_fragment_pk_top_race_item, ArrayList()) {
        /**
         * A row's rank is its index in the adapter's data plus 4, because ranks 1 to 3 are shown
         * in the header.
         */
        override fun convert(helper: BaseViewHolder, item: PKRaceModel) {
            GlideHelper.loadAvatar(helper.getView(R.id.ivHeadImg), item.avatar)
            // Indices 0 to 5 give ranks 4 to 9 with a leading zero ("04" to "09"), and index 6
            // gives "10" with none, so every rank shows at least two digits.
            if (data.indexOf(item)< 6) {
                helper.setText(R.id.tvTopNum, "0${data.indexOf(item) + 4}")
            } else {
                helper.setText(R.id.tvTopNum, "${data.indexOf(item) + 4}")
            }
            helper.setText(R.id.tvNickname, item.nickname)
            helper.setText(R.id.tvUserId, "ID: ${item.uid}")
            // The list formats the score through Utility.formatWanYiCountInt, while the header
            // shows the raw score.
            helper.setText(R.id.tvTopGrade, Utility.formatWanYiCountInt(item.score))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the bottom gravity is applied again each time the dialog becomes
        // visible.
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Fills the header for the first three entries; a missing entry, or viewer of an entry's
     * list, leaves its place blank.
     */
    fun setTopThreeData(pkTop1Model: PKRaceModel?, pkTop2Model: PKRaceModel?, pkTop3Model: PKRaceModel?) {
        // Looked up in the header itself, which may not be in the list yet when the answer comes.
        val header = headerView!!
        // The three background images are all set before any early return. Each place shows its _n
        // image when its entry is null or has no avatar, and its _s image otherwise, even if that
        // entry's details are skipped later.
        if (pkTop1Model?.avatar.isNullOrEmpty()) {
            header.findViewById<ImageView>(R.id.ivAnchorTop1Bg)
                .setImageResource(R.drawable.studio_img_pk_top1_n)
        } else {
            header.findViewById<ImageView>(R.id.ivAnchorTop1Bg)
                .setImageResource(R.drawable.studio_img_pk_top1_s)
        }
        if (pkTop2Model?.avatar.isNullOrEmpty()) {
            header.findViewById<ImageView>(R.id.ivAnchorTop2Bg)
                .setImageResource(R.drawable.studio_img_pk_top2_n)
        } else {
            header.findViewById<ImageView>(R.id.ivAnchorTop2Bg)
                .setImageResource(R.drawable.studio_img_pk_top2_s)
        }
        if (pkTop3Model?.avatar.isNullOrEmpty()) {
            header.findViewById<ImageView>(R.id.ivAnchorTop3Bg)
                .setImageResource(R.drawable.studio_img_pk_top3_n)
        } else {
            header.findViewById<ImageView>(R.id.ivAnchorTop3Bg)
                .setImageResource(R.drawable.studio_img_pk_top3_s)
        }
        // A null first entry returns here, so the second and third places' details are left as
        // they were. From the observer, nulls only follow the last real entry, so a later place is
        // never filled while an earlier one is empty.
        if (pkTop1Model == null) return
        GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivAnchorTop1), pkTop1Model.avatar)
        header.findViewById<TextView>(R.id.tvAnchorTop1Name).text = pkTop1Model.nickname
        header.findViewById<TextView>(R.id.tvAnchorTop1Id).text = "ID: ${pkTop1Model.uid}"
        // The header score is the raw value after a fixed label, with no formatting.
        header.findViewById<TextView>(R.id.tvAnchorTop1Score).text = "巅峰积分: ${pkTop1Model.score}"
        // A viewer's avatar is loaded only when it is non-empty; otherwise the ImageView keeps
        // whatever it showed before. The name and shell below are set regardless, so a missing
        // viewer gets null text, which shows as empty.
        if (!pkTop1Model.list.getOrNull(0)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop1Viewer1), pkTop1Model.list[0].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop1Viewer1Name).text = pkTop1Model.list.getOrNull(0)?.nickname
        header.findViewById<TextView>(R.id.tvTop1Viewer1Shell).text = pkTop1Model.list.getOrNull(0)?.shell
        if (!pkTop1Model.list.getOrNull(1)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop1Viewer2), pkTop1Model.list[1].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop1Viewer2Name).text = pkTop1Model.list.getOrNull(1)?.nickname
        header.findViewById<TextView>(R.id.tvTop1Viewer2Shell).text = pkTop1Model.list.getOrNull(1)?.shell
        if (!pkTop1Model.list.getOrNull(2)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop1Viewer3), pkTop1Model.list[2].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop1Viewer3Name).text = pkTop1Model.list.getOrNull(2)?.nickname
        header.findViewById<TextView>(R.id.tvTop1Viewer3Shell).text = pkTop1Model.list.getOrNull(2)?.shell

        // The second place follows the same steps as the first, for the second entry and its
        // viewers.
        if (pkTop2Model == null) return
        GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivAnchorTop2), pkTop2Model.avatar)
        header.findViewById<TextView>(R.id.tvAnchorTop2Name).text = pkTop2Model.nickname
        header.findViewById<TextView>(R.id.tvAnchorTop2Id).text = "ID: ${pkTop2Model.uid}"
        header.findViewById<TextView>(R.id.tvAnchorTop2Score).text = "巅峰积分: ${pkTop2Model.score}"
        if (!pkTop2Model.list.getOrNull(0)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop2Viewer1), pkTop2Model.list[0].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop2Viewer1Name).text = pkTop2Model.list.getOrNull(0)?.nickname
        header.findViewById<TextView>(R.id.tvTop2Viewer1Shell).text = pkTop2Model.list.getOrNull(0)?.shell
        if (!pkTop2Model.list.getOrNull(1)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop2Viewer2), pkTop2Model.list[1].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop2Viewer2Name).text = pkTop2Model.list.getOrNull(1)?.nickname
        header.findViewById<TextView>(R.id.tvTop2Viewer2Shell).text = pkTop2Model.list.getOrNull(1)?.shell
        if (!pkTop2Model.list.getOrNull(2)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop2Viewer3), pkTop2Model.list[2].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop2Viewer3Name).text = pkTop2Model.list.getOrNull(2)?.nickname
        header.findViewById<TextView>(R.id.tvTop2Viewer3Shell).text = pkTop2Model.list.getOrNull(2)?.shell

        // The third place repeats the same steps, and there is nothing after it to skip.
        if (pkTop3Model == null) return
        GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivAnchorTop3), pkTop3Model.avatar)
        header.findViewById<TextView>(R.id.tvAnchorTop3Name).text = pkTop3Model.nickname
        header.findViewById<TextView>(R.id.tvAnchorTop3Id).text = "ID: ${pkTop3Model.uid}"
        header.findViewById<TextView>(R.id.tvAnchorTop3Score).text = "巅峰积分: ${pkTop3Model.score}"
        if (!pkTop3Model.list.getOrNull(0)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop3Viewer1), pkTop3Model.list[0].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop3Viewer1Name).text = pkTop3Model.list.getOrNull(0)?.nickname
        header.findViewById<TextView>(R.id.tvTop3Viewer1Shell).text = pkTop3Model.list.getOrNull(0)?.shell
        if (!pkTop3Model.list.getOrNull(1)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop3Viewer2), pkTop3Model.list[1].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop3Viewer2Name).text = pkTop3Model.list.getOrNull(1)?.nickname
        header.findViewById<TextView>(R.id.tvTop3Viewer2Shell).text = pkTop3Model.list.getOrNull(1)?.shell
        if (!pkTop3Model.list.getOrNull(2)?.avatar.isNullOrEmpty()) {
            GlideHelper.loadAvatar(header.findViewById<ImageView>(R.id.ivTop3Viewer3), pkTop3Model.list[2].avatar)
        }
        header.findViewById<TextView>(R.id.tvTop3Viewer3Name).text = pkTop3Model.list.getOrNull(2)?.nickname
        header.findViewById<TextView>(R.id.tvTop3Viewer3Shell).text = pkTop3Model.list.getOrNull(2)?.shell
    }
}
