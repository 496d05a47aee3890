/*
 * Adapter for the looks of one makeup group: makeup_item rows with an icon and a name and no value
 * view, with position 0 selected at first.
 */
package com.quararen.beautyui.page.adj.adapt;

import android.content.Context;

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.MakeupItem;

/** The looks of one makeup group, position 0 being "none"; the selected look is highlighted. */
public class MakeupAdapter extends SelectableAdapter<MakeupItem> {

    public MakeupAdapter(List<MakeupItem> items, Context context) {
        super(items, context, 0, R.layout.makeup_item, R.id.iv_makeup_icon, R.id.tv_makeup_name, 0);
    }

    /** Only stores the position; the caller refreshes the list. */
    public void setSelectedPosition(int position) {
        // Passing -1 clears the highlight, since no row position equals it.
        selectItem(position);
    }

    @Override
    protected void bind(Holder holder, MakeupItem item, boolean selected) {
        holder.icon.setImageBitmap(item.icon);
        holder.name.setText(item.name);
    }
}
