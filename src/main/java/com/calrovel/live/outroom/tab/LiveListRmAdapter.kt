/*
 * Binds each LiveModel into an item_live_remen row. The cover is sized to half the display width
 * less 8 dp and loaded with rounded corners. When whichEnter is 0 and the two ConstantCacha flags
 * allow it, an extra header image is sized and toggled for the first two rows. The rest of convert
 * sets the address, coloured tag, password marker, nickname and PK tag.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.view.SquareRoundImageView
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.env.ConstantCacha

/**
 * 热门直播列表适配器
 */
class LiveListRmAdapter(whichEnter: Int) : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_remen, mutableListOf()) {
    /**
     * Ten tag backgrounds indexed by tag_type - 1, so tag_type 1 selects home_icon_color1_n and
     * tag_type 10 selects home_icon_color10_n.
     */
    private val tagIconRes = arrayOf(R.drawable.home_icon_color1_n,R.drawable.home_icon_color2_n,R.drawable.home_icon_color3_n,R.drawable.home_icon_color4_n,R.drawable.home_icon_color5_n,
            R.drawable.home_icon_color6_n,R.drawable.home_icon_color7_n,R.drawable.home_icon_color8_n,R.drawable.home_icon_color9_n,R.drawable.home_icon_color10_n)
    /**
     * Public and mutable, so the mode can be changed after construction; only the value 0 enables
     * the header image block below.
     */
    var whichEnter=whichEnter //0是不是充值进入

    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        var layoutParams = helper.itemView.findViewById<SquareRoundImageView>(R.id.live_cover).layoutParams
        layoutParams.height = ScreenUtils.getDisplayWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 8f)
        (helper.itemView.findViewById<SquareRoundImageView>(R.id.live_cover)).layoutParams = layoutParams
        GlideHelper.loadRoundImage(helper.getView(com.kuaimao.video.R.id.live_cover), comment.cover,10)

        val address = comment.lbs.address
        // The header image is handled only when whichEnter is 0, isXBCharge is true and isReCharge
        // is false; otherwise its visibility is not touched here.
        if (whichEnter==0&&ConstantCacha.isXBCharge &&!ConstantCacha.isReCharge) {
            // Positions 0 and 1 are the first two rows. There the header gets the same height as
            // their covers, for example 516 px for a 1080 px display with 8 dp at 24 px. Every
            // later row hides it.
            if (helper.layoutPosition == 0 || helper.layoutPosition == 1){
                var width=ScreenUtils.getDisplayWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 8f)
                val mLinearParams= helper.getView<View>(R.id.image_hothead).layoutParams as RelativeLayout.LayoutParams
                mLinearParams.height = width
                helper.getView<View>(R.id.image_hothead).layoutParams=mLinearParams
                helper.getView<View>(R.id.image_hothead).visibility=View.VISIBLE
            } else {
                helper.getView<View>(R.id.image_hothead).visibility=View.GONE
            }
        }

        if (address.isEmpty()) {
            helper.setText(R.id.strAddress, "未知")
        } else {
            helper.setText(R.id.strAddress, comment.lbs.address)
        }

        // tag_type 0 hides the tag; any other value picks the background from tagIconRes and shows
        // the tag text.
        if (comment.tag_type != 0) {
            helper.setVisible(R.id.tvCoverTag, true)
            helper.setBackgroundRes(R.id.tvCoverTag, tagIconRes[comment.tag_type-1])
            helper.setText(R.id.tvCoverTag, comment.tag)
        }else{
            helper.setVisible(R.id.tvCoverTag, false)
        }
        // The marker shows only when room_password equals "1"; null or any other value hides it.
        if(comment.room_password!=null&&comment.room_password.equals("1")){
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.GONE
        }
        val anchor = comment.host

        helper.setText(com.kuaimao.video.R.id.nickname, anchor.username)

        //pk标签
        val tvTag = helper.getView(R.id.tvPKTag) as ImageView
        // pk_uid values "0" and "" both hide the tag; any other value shows it.
        if (comment.pk_uid != "0" &&comment.pk_uid !="") {  //pk状态是否显示
            tvTag.visibility = View.VISIBLE
        }else{
            tvTag.visibility = View.GONE
        }


    }
}
