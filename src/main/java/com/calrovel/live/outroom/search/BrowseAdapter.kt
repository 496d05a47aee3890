/*
 * Binds search-browse grid cells, each showing a live badge, a private-room marker and the host's
 * avatar and name. Each branch sets visibility or content explicitly, so a recycled cell carries
 * nothing over from the item it showed before.
 */
package com.calrovel.live.outroom.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.SearchBroweModel
import kotlinx.android.synthetic.main.griditem_search_browe.view.*

class BrowseAdapter : BaseQuickAdapter<SearchBroweModel, BaseViewHolder>(R.layout.griditem_search_browe, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: SearchBroweModel) {
        val tv_name = helper.itemView.findViewById<TextView>(R.id.tv_search_browse_name)
        val tv_live = helper.itemView.findViewById<SimpleWebpView>(R.id.tv_search_browse_live)
        val iv_head = helper.itemView.findViewById<ImageView>(R.id.iv_search_browse_head)
        // Only status 1 shows the animated "living" webp with autoplay; any other status hides the
        // view, so it takes no layout space.
        if (item.status == 1) {
            tv_live.visibility = View.VISIBLE
            tv_live.setWebpResource(R.drawable.living)
            tv_live.setAutoPlay(true)
        } else {
            tv_live.visibility = View.GONE
        }
        // The cell counts as a private room only when livedata exists and room_password is exactly
        // "1". A missing livedata, a null password or any other value hides the marker.
        if (item.livedata != null && item.livedata.room_password != null && item.livedata.room_password == "1") {
            helper.itemView.rl_private_room.visibility = View.VISIBLE
        } else {
            helper.itemView.rl_private_room.visibility = View.GONE
        }

        // Without livedata, the host avatar and name are cleared in this bind.
        if (item.livedata != null) {
            GlideHelper.loadHeadImage(iv_head, item.livedata.host.avatar)
            tv_name.text = item.livedata.host.username
        } else {
            GlideHelper.loadHeadImage(iv_head, null)
            tv_name.text = ""
        }
    }

}
