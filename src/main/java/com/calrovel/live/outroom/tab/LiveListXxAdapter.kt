/*
 * Binds each LiveModel into an item_live_xinxing row. The cover is sized to a third of the display
 * width, and the row shows the password marker, location, viewer count, anchor level and nickname.
 */
package com.calrovel.live.outroom.tab

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.view.RankLevelView
import com.galmeto.base.bean.live.LiveModel

/**
 * 直播列表适配器
 */
class LiveListXxAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_xinxing, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        var layoutParams = helper.itemView.findViewById<ImageView>(R.id.live_cover).layoutParams
        // Width is a third of the display width by integer division and height is 8 dp less; with
        // 1080 px and 8 dp at 24 px that gives 360 by 336 px.
        layoutParams.width = ScreenUtils.getDisplayWidth(mContext) / 3
        layoutParams.height =ScreenUtils.getDisplayWidth(mContext) / 3 - ScreenUtils.dp2px(mContext, 8f)
        (helper.itemView.findViewById<ImageView>(R.id.live_cover)).layoutParams = layoutParams
        // The last argument here is 0, where the hot list adapter passes 10 for its covers.
        GlideHelper.loadRoundImage(helper.getView(com.kuaimao.video.R.id.live_cover), comment.cover,0)
        if(comment.room_password!=null&&comment.room_password.equals("1")){
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.GONE
        }
        // TextUtils.isEmpty also treats a null address as empty, showing "未知".
        if (TextUtils.isEmpty(comment.lbs.address)) {
            helper.setText(R.id.tv_location, "未知")
        } else {
            helper.setText(R.id.tv_location, comment.lbs.address)
        }
        // With watchCount 25 the label reads "·25人观看".
        helper.setText(R.id.tv_look_num, "·" + comment.watchCount + "人观看")
        val charmLevel = helper.getView<RankLevelView>(R.id.iv_charm_level)
        // anchor_level goes straight to RankLevelView.setLevel, which decides what the level view
        // displays.
        charmLevel.setLevel(comment.anchor_level)
        val anchor = comment.host
        helper.setText(com.kuaimao.video.R.id.nickname, anchor.username)
    }
}
