/*
 * Binds each LiveModel into an item_live_talent row with the same steps as LiveListPKAdapter: a
 * cover frame of half the display width less 8 dp, a rank badge from topPK, the address, the
 * password marker and the nickname. It has no PK level, score or tag.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class LiveTalentAdapter() : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_talent, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, comment: LiveModel) {
        var layoutParams = helper.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // With a 1080 px display and 8 dp converting to 24 px, the frame height is 1080 / 2 - 24 =
        // 516 px; assigning layoutParams back applies it.
        layoutParams.height = ScreenUtils.getDisplayWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 8f)
        (helper.itemView.findViewById<FrameLayout>(R.id.flCover)).layoutParams = layoutParams
        GlideHelper.loadImage(helper.getView(com.kuaimao.video.R.id.live_cover),comment.cover)

        //排名
        when(comment.topPK){
            // topPK 1 to 3 picks the matching badge drawable. Any value outside 0 to 3 matches no
            // branch and leaves the recycled badge as it was.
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
    }
}
