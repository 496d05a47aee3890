/*
 * Binds each BeautyItem to a beauty_item row with icon, label and value views. SelectableAdapter
 * takes care of the highlight colour, the selected state and clicks.
 */
package com.quararen.beautyui.page.adj.adapt;

import android.content.Context;

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.BeautyItem;

/**
 * Row of beauty options: icon, label and current strength of each; the selected one shows its
 * selected icon and a highlighted label. Nothing is selected at first (-1).
 */
public class BeautyItemAdapter extends SelectableAdapter<BeautyItem> {

    public BeautyItemAdapter(Context context, List<BeautyItem> items) {
        super(items, context, -1, R.layout.beauty_item, R.id.iv_beauty_item_icon, R.id.tv_beauty_item_name, R.id.tv_beauty_item_value);
    }

    public int getSelectedIndex() {
        // Stays -1 until selectItem is called, so callers must check it before using it as an
        // index into the list.
        return selected;
    }

    @Override
    protected void bind(Holder holder, BeautyItem item, boolean selected) {
        // The icon changes with the selection, while the text colour is set afterwards by
        // SelectableAdapter.
        holder.icon.setImageBitmap(selected ? item.getSelectedIcon() : item.getUnselectedIcon());
        holder.name.setText(item.a_5());
        holder.value.setText(String.valueOf(item.a()));
    }
}
