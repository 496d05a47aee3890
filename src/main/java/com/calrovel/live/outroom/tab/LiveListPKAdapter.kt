/*
 * Binds each LiveModel into an item_live_pk row. convert sizes the cover frame and loads its
 * image, then sets the rank badge, address, password marker, nickname, level medal, score and tag
 * from the model's fields. Holders are recycled, so each of these views is set again on every
 * bind.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.VideoUtil
import com.galmeto.base.bean.live.LiveModel

class LiveListPKAdapter() : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_pk, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        var layoutParams = helper.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // Height is half the display width minus 8 dp in pixels; with a 1080 px width and 8 dp
        // converting to 24 px, that is 1080 / 2 - 24 = 516 px. Assigning layoutParams back on the
        // next line applies the change.
        layoutParams.height = ScreenUtils.getDisplayWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 8f)
        (helper.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams = layoutParams
        GlideHelper.loadImage(helper.getView(com.kuaimao.video.R.id.live_cover),comment.cover)

        //pk排名
        when(comment.topPK){
            // topPK 1 to 3 picks the matching badge drawable. Any value outside 0 to 3 matches no
            // branch, so the badge keeps whatever state the recycled view had.
            0 ->{
                helper.setGone(R.id.ivPKTop, false)
            }
            1 ->{
                helper.setVisible(R.id.ivPKTop, true)
                helper.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no1)
            }
            2 ->{
                helper.setVisible(R.id.ivPKTop, true)
                helper.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no2)
            }
            3 ->{
                helper.setVisible(R.id.ivPKTop, true)
                helper.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no3)
            }
        }

        // An empty address shows the fixed text "未知" instead of a blank label.
        if (comment.lbs.address.isEmpty()) {
            helper.setText(R.id.strAddress, "未知")
        } else {
            helper.setText(R.id.strAddress, comment.lbs.address)
        }
        // The marker shows only when room_password equals "1"; null or any other value hides it.
        if(comment.room_password!=null&&comment.room_password.equals("1")){
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility=View.GONE
        }


        val anchor = comment.host
        helper.setText(com.kuaimao.video.R.id.nickname, anchor.username)
        // The nickname is made visible before the level check because the else branch below may
        // have hidden it for an earlier model bound to this holder.
        helper.setVisible(com.kuaimao.video.R.id.nickname, true)
        val layout=helper.getView<View>(R.id.flPKLevel) as FrameLayout
        // pk_level 1 to 6 each pick a medal background; any other value clears the background with
        // resource 0 and also hides the nickname.
        if (comment.pk_level == 1) {       //pk等级
            layout.setBackgroundResource(R.drawable.pk_img_medal1_n)
        } else if (comment.pk_level == 2) {
            layout.setBackgroundResource(R.drawable.pk_img_medal2_n)
        }else if (comment.pk_level == 3) {
            layout.setBackgroundResource(R.drawable.pk_img_medal3_n)
        }else if (comment.pk_level == 4) {
            layout.setBackgroundResource(R.drawable.pk_img_medal4_n)
        }else if (comment.pk_level == 5) {
            layout.setBackgroundResource(R.drawable.pk_img_medal5_n)
        }else if (comment.pk_level == 6) {
            layout.setBackgroundResource(R.drawable.pk_img_medal6_n)
        }
        else {
            layout.setBackgroundResource(0)
            helper.setVisible(com.kuaimao.video.R.id.nickname, false)
        }


        //pk分数
        val tvCoin = helper.getView(R.id.tvPKGrade) as TextView
        // The font file is read from assets again on every bind, using the context from
        // VideoUtil.getContext().
        tvCoin.typeface = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf")
        helper.setText(R.id.tvPKGrade, comment.pk_score)

        //pk标签
        val tvTag = helper.getView(R.id.tvPKTag) as ImageView
        // pk_uid values "0" and "" both hide the tag; any other value shows it.
        if (comment.pk_uid != "0"&&comment.pk_uid !="") {  //pk状态是否显示
            tvTag.visibility = View.VISIBLE
        }else{
            tvTag.visibility = View.GONE
        }

    }
}
