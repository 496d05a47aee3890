/*
 * Binds each nearby live-stream item to its row: it sizes the cover as a square a third of the
 * screen wide and loads the cover image. It then fills in the distance, host name, watch count,
 * level and location, hiding or defaulting the fields that come back empty.
 */
package com.calrovel.live.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel

class NearbyAdapter(layoutResId: Int, data: List<LiveModel>?) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {


    override fun convert(viewHolder: BaseViewHolder, item: LiveModel) {
        //计算图片高度
        val params = viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams
        // Width and height get the same value, so the cover is square; on a 1080-pixel-wide
        // display both become 360, and toInt drops any fraction.
        params.width = (ScreenUtils.getDisplayWidth(viewHolder.itemView.context) / 3).toInt()
        params.height = (ScreenUtils.getDisplayWidth(viewHolder.itemView.context) / 3).toInt()
        viewHolder.getView<ImageView>(R.id.iv_nearby_cover).layoutParams = params
        GlideHelper.loadImage(viewHolder.getView(R.id.iv_nearby_cover), item.cover, 4)
        if (TextUtils.isEmpty(item.distance)) {
            viewHolder.setVisible(R.id.tv_nearby_distance, false)
        } else {
            viewHolder.setVisible(R.id.tv_nearby_distance, true)
            viewHolder.setText(R.id.tv_nearby_distance, "${item.distance}km")
        }
        val anchor = item.host
        viewHolder.setText(R.id.tv_nearby_name, anchor.username)
        viewHolder.setText(R.id.tv_nearby_number, "${item.watchCount}人看")
        viewHolder.setText(R.id.tv_nearby_icon, "${item.level}")
        // A null lbs or an empty address both show the fallback text instead.
        viewHolder.setText(
            R.id.tv_nearby_location,
            if (TextUtils.isEmpty(item.lbs?.address)) "未知" else item.lbs?.address
        )

    }
}
