/*
 * Binds ranking entries into list rows, filling each with a level badge, nickname, a count
 * formatted by Utility.formatWanYiCount in the supplied typeface, an avatar, and a rank number.
 * The adapter starts with an empty list, and data is read on every bind, so both the highlight and
 * the rank follow the current list order.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.RankingListModel
import kotlinx.android.synthetic.main.item_rank_details.view.*

class RankListAdapter constructor(private val posi: String,private val typeface: Typeface) : BaseQuickAdapter<RankingListModel, BaseViewHolder>(
        R.layout.item_rank_details,
        ArrayList()) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: RankingListModel) {
        if (data.size > 0) {
            // Only the row whose model equals data[0] gets the highlighted drawable; every other
            // row is reset to white, so a recycled view never keeps the highlight.
            if (data[0] == comment) {
                helper.itemView.rlRankItem.setBackgroundResource(R.drawable.btn_rank_list_bg)
            } else {
                helper.itemView.rlRankItem.setBackgroundColor(Color.WHITE)
            }
        } else {
            helper.itemView.rlRankItem.setBackgroundColor(Color.WHITE)
        }
        helper.itemView.icon_lv.setLevel(comment.level.toString())
        helper.itemView.nickname.text = comment.nickname
        helper.itemView.content.text = Utility.formatWanYiCount(comment.diff_numval)
        helper.itemView.content.typeface = typeface



        val avatar = comment.avatar
        // An empty avatar loads none, which shows the default avatar in the recycled row.
        if (avatar.isNotEmpty()) {
            GlideHelper.loadAvatar(helper.itemView.headImg, avatar)
        } else {
            GlideHelper.loadAvatar(helper.itemView.headImg, null)
        }

        val layoutParams = helper.itemView.headImg.layoutParams
        helper.itemView.splash.visibility = View.VISIBLE
        // The 40dp size is converted to pixels for this screen, and the height copies the width,
        // so the avatar is always square.
        layoutParams.width = ScreenUtils.dp2px(mContext, 40F)
        layoutParams.height = layoutParams.width
        helper.itemView.headImg.layoutParams = layoutParams

        // The shown rank is the list index plus 4, so index 0 shows "4" and index 2 shows "6".
        // indexOf scans the list on each bind and returns the first equal entry.
        helper.itemView.strRankTop.text = (data.indexOf(comment) + 4).toString()

    }
}
