/*
 * Adapter for the filter row. It inflates filter_item rows and sets each row's icon bitmap and
 * name from its FilterItem, leaving highlight and clicks to SelectableAdapter.
 */
package com.quararen.beautyui.page.adj;

import android.content.Context;

import com.quararen.beautyui.R;
import com.quararen.beautyui.page.adj.adapt.SelectableAdapter;

import java.util.List;

import sensetime.senseme.com.effects.view.FilterItem;

/** The filters, position 0 being "no filter"; the selected one is highlighted. */
public class FilterAdapter extends SelectableAdapter<FilterItem> {

    public FilterAdapter(List<FilterItem> items, Context context) {
        // A value id of 0 tells SelectableAdapter that the row has no value text.
        super(items, context, 0, R.layout.filter_item, R.id.iv_filter_icon, R.id.tv_filter_name, 0);
    }

    @Override
    protected void bind(Holder holder, FilterItem item, boolean selected) {
        holder.icon.setImageBitmap(item.icon);
        holder.name.setText(item.name);
    }
}
