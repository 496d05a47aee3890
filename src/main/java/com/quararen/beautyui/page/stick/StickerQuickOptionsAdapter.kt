/*
 * Binds sticker option items into a list, showing a selection flag and either the selected or the
 * normal icon for each item, and forwards row clicks to a listener set through
 * setOnItemClickListener.
 */
package com.quararen.beautyui.page.stick

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.beautyui.R
import kotlinx.android.synthetic.main.sticker_options_item.view.*
import sensetime.senseme.com.effects.view.StickerOptionsItem

class StickerQuickOptionsAdapter :
    BaseQuickAdapter<StickerOptionsItem, BaseViewHolder>(
        R.layout.sticker_options_item,
        mutableListOf()
    ) {

    /**
     * The listener is read when a row is clicked, not when it is bound, so a listener set after
     * binding still receives clicks.
     */
    var itemClickListener: ((BaseViewHolder, StickerOptionsItem) -> Unit)? = null
        private set

    override fun convert(helper: BaseViewHolder, item: StickerOptionsItem) {
        bindItemView(helper, item)
        helper.itemView.setOnClickListener {
            itemClickListener?.invoke(helper, item)
        }
    }

    fun bindItemView(helper: BaseViewHolder, item: StickerOptionsItem) {
        // GONE rather than INVISIBLE, so unselected rows keep no space for the flag.
        helper.itemView.iv_select_flag.visibility =
            if (item.isSelected) View.VISIBLE else View.GONE
        helper.itemView.iv_sticker_options_icon
            .setImageResource(if (item.isSelected) item.selectedId else item.id)
    }

    fun setOnItemClickListener(listener: ((BaseViewHolder, StickerOptionsItem) -> Unit)?) {
        itemClickListener = listener
    }
}
