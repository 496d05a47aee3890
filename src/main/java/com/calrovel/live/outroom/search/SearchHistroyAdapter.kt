/*
 * Shows each search-history string as the text of one grid cell; the adapter starts with an empty
 * list.
 */
package com.calrovel.live.outroom.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R

class SearchHistroyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.griditem_search_history, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val v = helper.itemView.findViewById<TextView>(R.id.tv_search_history_item)
        v.text = item
    }

}
