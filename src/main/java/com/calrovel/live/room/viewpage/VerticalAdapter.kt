package com.calrovel.live.room.viewpage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.calrovel.live.R
import com.galmeto.base.bean.live.LiveModel

/**
 * 竖向翻页列表，数据循环显示
 */
class VerticalAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_vertical_page) {
    override fun getItemViewType(position: Int): Int {
        // Positions run far past the list length, so each is folded back with modulo; an empty
        // list reports no items, so this is not called then.
        return super.getItemViewType(position % data.size)
    }

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        helper!!.setVisible(R.id.iv_cover, true)
        ImageLoader.with(mContext)
            .setUrl(item?.cover)
            .setSizeMultiplier(0.1f)
            .into(helper.getView(R.id.iv_cover))

    }

    override fun getItemCount(): Int {
        // Reports a near-endless count so paging never reaches an end; items repeat in a loop.
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun getItem(position: Int): LiveModel? {
        // Same wrap as the view type: position 7 with 3 items shows item 1.
        return data.get(position % data.size)
    }
}
