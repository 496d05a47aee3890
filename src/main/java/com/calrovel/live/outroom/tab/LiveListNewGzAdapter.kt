/*
 * Three-column adapter for followed anchors who are live. convert sizes and fills each cell. The
 * click listener set in init forwards only the position, so the listener must look the LiveModel
 * up in the adapter's data itself.
 */
package com.calrovel.live.outroom.tab

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

/**
 * 关注直播列表适配器: three-column cells of the followed anchors who are live. A tap on a cell is
 * handed to the [ClickInfoListener] with the cell's index in the data.
 */
class LiveListNewGzAdapter(listener: ClickInfoListener) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_new_gz, mutableListOf()) {

    init {
        // Set once at construction, so the same listener serves every cell; the adapter and view
        // arguments are dropped.
        setOnItemClickListener { _, _, position -> listener.onItemClick(position) }
    }

    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        val cover = helper.getView<ImageView>(R.id.live_cover)
        val layoutParams = cover.layoutParams
        // A third of the screen wide and 8dp less high, like the new-star list.
        layoutParams.width = ScreenUtils.getDisplayWidth(mContext) / 3
        // For example, on a 1080 px screen where 8dp is 24 px, the width is 360 px and the height
        // 336 px, so the cover is slightly wider than tall.
        layoutParams.height = ScreenUtils.getDisplayWidth(mContext) / 3 - ScreenUtils.dp2px(mContext, 8f)
        cover.layoutParams = layoutParams
        GlideHelper.loadRoundImage(cover, comment.cover, 0)
        helper.setGone(R.id.iv_scret_img, comment.room_password == "1")
        helper.setText(R.id.tv_location, if (TextUtils.isEmpty(comment.lbs.address)) "未知" else comment.lbs.address)
        helper.setText(R.id.tv_look_num, "·" + comment.watchCount + "人观看")
        helper.setText(R.id.nickname, comment.host.username)
    }

    interface ClickInfoListener {
        fun onItemClick(position: Int)
    }
}
