/*
 * Binds each follow or fan record to a row showing nickname, avatar, signature and a follow toggle
 * button, and reports taps on that button to the listener given at construction. When a row is
 * bound, the record's isFollow flag sets the button's look and label. When the button is tapped,
 * the label it shows at that moment decides whether "cancel" or "follow" is reported, together
 * with the row's position. The list starts empty.
 */
package com.calrovel.live.activity.follow

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.CpncernModel

class FollowAndFansAdapter(private var callBack:FollowListener) : BaseQuickAdapter<CpncernModel, BaseViewHolder>
    (R.layout.item_follew_or_fans, ArrayList()) {

    interface FollowListener{
        /**
         * type is "cancel" when the button reads "已关注" and "follow" otherwise; userId may be null
         * when the record is null.
         */
        fun onFollowAction(userId:String?, type:String, position:Int)
    }

    override fun convert(helper: BaseViewHolder, item: CpncernModel?) {
        helper.itemView.findViewById<TextView>(R.id.nickname).text = item?.nickname
        GlideHelper.loadAvatar(helper.itemView.findViewById<View>(R.id.headImg) as ImageView, item?.avatar)
        helper.itemView.findViewById<TextView>(R.id.content).text = item?.sign

        // Hidden first so a recycled row whose record has a null flag does not keep the button
        // from a previously bound record.
        helper.setVisible(R.id.btnFollow, false)
        // The button is shown and styled only when both the record and its isFollow flag are
        // non-null.
        item?.isFollow?.let {
            helper.setVisible(R.id.btnFollow, true)
            if (!item.isFollow) {//没有关注
                helper.setBackgroundRes(R.id.btnFollow, R.drawable.selector_home_attention)
                helper.setTextColor(R.id.btnFollow, Color.parseColor("#FFFFFF"))
                helper.setText(R.id.btnFollow, "关注")
            } else {//已关注
                helper.setBackgroundRes(R.id.btnFollow, R.drawable.selector_home_followed)
                helper.setTextColor(R.id.btnFollow, Color.parseColor("#8A8A8A"))
                helper.setText(R.id.btnFollow, "已关注")
            }
        }
        val followButton = helper.itemView.findViewById<TextView>(R.id.btnFollow)
        helper.setOnClickListener(R.id.btnFollow, object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The action comes from the label, so a row showing "关注" reports "follow" and a
                // row showing "已关注" reports "cancel".
                val isFollow = followButton.text.toString()
                if (isFollow == "已关注") {//已关注
                    callBack.onFollowAction(item?.uid,"cancel",helper.position)
                } else {//没有关注
                    callBack.onFollowAction(item?.uid,"follow",helper.position)
                }
            }
        })

    }
}
