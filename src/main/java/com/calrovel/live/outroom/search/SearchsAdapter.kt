/*
 * Binds search results into rows with nickname, avatar, level badge, follow button and
 * private-room icon, and forwards clicks on the follow button and the avatar to a SearchListenr.
 * The follow click chooses "follow" or "cancel" from the button's current label, so the labels set
 * in convert and the check in the click handler must stay identical. Once the follow change is
 * done, setFollowState updates the model's flag and rebinds every row, which restyles the button.
 */
package com.calrovel.live.outroom.search

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.RankLevelView
import com.galmeto.base.bean.SearchModel
import kotlinx.android.synthetic.main.item_search.view.*

class SearchsAdapter(callBack: SearchListenr) : BaseQuickAdapter<SearchModel, BaseViewHolder>(
        R.layout.item_search,
        ArrayList()) {

    private var listener: SearchListenr? = callBack
    private var currentModel: SearchModel? = null

    // Holds whichever holder convert bound last, so inside convert it is always the same object as
    // holder.
    private lateinit var viewHolder: BaseViewHolder

    override fun convert(holder: BaseViewHolder, comment: SearchModel) {
        this.viewHolder = holder
        this.currentModel = comment
        holder.setText(R.id.nickname, comment.nickname)
        var url = comment.avatar
        var iv_btnFollow = holder.itemView.findViewById<TextView>(R.id.btnFollow)
        GlideHelper.loadAvatar(holder.getView(R.id.headImg), url)
        // A level of "0" hides the badge; any other string, even an empty one, shows it and is
        // passed unchanged to setLevel.
        if (comment.level == "0") {
            holder.setVisible(R.id.iv_treasure, false)
        } else {
            holder.setVisible(R.id.iv_treasure, true)
            viewHolder.getView<RankLevelView>(R.id.iv_treasure).setLevel(comment.level)
        }
        // Unfollowed rows get the attention drawable, white text and "关注"; followed rows get the
        // followed drawable, grey text and "已关注".
        if(!comment.isFollow) {
            holder.setBackgroundRes(R.id.btnFollow, R.drawable.selector_home_attention)
            holder.setTextColor(R.id.btnFollow, Color.parseColor("#FFFFFF"))
            holder.setText(R.id.btnFollow, "关注")
        } else {
            holder.setBackgroundRes(R.id.btnFollow, R.drawable.selector_home_followed)
            holder.setTextColor(R.id.btnFollow, Color.parseColor("#FF8A8A8A"))
            holder.setText(R.id.btnFollow, "已关注")
        }
        if(comment.avroom != null && comment.avroom.room_password != null && comment.avroom.room_password == "1") {
            holder.itemView.iv_private_room.visibility = View.VISIBLE
        } else {
            holder.itemView.iv_private_room.visibility = View.GONE
        }
        // The listeners are set again on every bind and capture this bind's comment, so a click
        // always reports the model last bound to the view.
        holder.setOnClickListener(R.id.btnFollow, object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                val iv = iv_btnFollow
                val listenr = listener
                // The button label is checked, not comment.isFollow: "已关注" sends "cancel" and any
                // other label sends "follow".
                if (iv.text.toString() == "已关注") {
                    //取关
                    listenr?.onFollowChanged(comment, "cancel")
                } else {
                    //关注
                    listenr?.onFollowChanged(comment, "follow")
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        holder.setOnClickListener(R.id.headImg, object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                val listenr = listener;
                listenr?.onClickImage(comment.uid)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    // Any type other than "cancel" marks the model as followed, so "follow" sets true and "cancel"
    // sets false. notifyDataSetChanged then rebinds every row.
    fun setFollowState(searchModel: SearchModel, type: String) {
        searchModel.isFollow = type != "cancel"
        notifyDataSetChanged()
    }

    // onFollowChanged receives the row's model with "follow" or "cancel", and onClickImage
    // receives that model's uid.
    interface SearchListenr {
        fun onFollowChanged(searchModel: SearchModel, type: String)
        fun onClickImage(uid: String)
    }
}
