/*
 * Binds each MangerModel to one manager row: its nickname, an ID label followed by the uid, a
 * join-time line built from a string resource plus the formatted join_time, and the avatar through
 * GlideHelper. Tapping the row's follow button passes that item's uid to the FollowStateListenr
 * given at construction, so the owner decides what the action does.
 */
package com.calrovel.live.outroom.manager

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.MangerModel

class MineManagerAdapter(callBack : FollowStateListenr) : BaseQuickAdapter<MangerModel, BaseViewHolder>(R.layout.item_nowords_manager, arrayListOf<MangerModel>())  {
     private var followStateListener: FollowStateListenr? = null

    init {
        followStateListener = callBack
    }

    override fun convert(helper: BaseViewHolder, item: MangerModel) {
        helper.itemView.findViewById<TextView>(R.id.nickname).setText(item.nickname)

        // Html.fromHtml(...).toString() keeps only the parsed text, so the TextView receives plain
        // text followed by the uid.
        var uidstr = Html.fromHtml("<font color=\'" + ContextCompat.getColor(mContext,R.color.font_b) + "\'> ID </font>").toString()
        uidstr += item.uid
        helper.itemView.findViewById<TextView>(R.id.userId).setText(uidstr)

        // join_time goes through toLong(), so a non-numeric value throws here.
        var date =Utility.formatTimestamp(item.join_time.toLong())
        var borderStr = String.format(mContext.getString(R.string.add_time), ContextCompat.getColor(mContext, R.color.color_929292))
        var color = Html.fromHtml(borderStr).toString()
        color += date
        helper.itemView.findViewById<TextView>(R.id.content).setText(color)

        val headImg = item.avatar
        GlideHelper.loadImage(helper.itemView.findViewById<ImageView>(R.id.headImg),headImg)

        helper.itemView.findViewById<TextView>(R.id.btnFollow).setOnClickListener {
            followStateListener?.onFollowClick(item.uid)
        }
    }

    interface FollowStateListenr {
        fun onFollowClick(uid: String)
    }
}
