/*
 * Binds one LiveModel per cell. convert resizes the cover, loads it rounded, shows the lock only
 * for password rooms and writes the address, watch count and host name. The list starts empty and
 * is filled through the adapter's data methods.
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
 * 聊天直播列表适配器: two-column cells with cover, lock, location, watch count and nickname.
 */
class LiveChatAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_chat, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        val cover = helper.getView<ImageView>(R.id.live_cover)
        val layoutParams = cover.layoutParams
        // Half the screen width minus 8dp, like the other two-column lists.
        layoutParams.height = ScreenUtils.getDisplayWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 8f)
        cover.layoutParams = layoutParams
        GlideHelper.loadRoundImage(cover, comment.cover, 10)
        // Only room_password "1" is a password room.
        helper.setGone(R.id.iv_scret_img, comment.room_password == "1")
        // An empty or missing address shows 未知 instead of a blank line.
        helper.setText(R.id.strAddress, if (TextUtils.isEmpty(comment.lbs.address)) "未知" else comment.lbs.address)
        helper.setText(R.id.tv_look_num, comment.watchCount.toString() + "人在聊")
        helper.setText(R.id.nickname, comment.host.username)
    }
}
