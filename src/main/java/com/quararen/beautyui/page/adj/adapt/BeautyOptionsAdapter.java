/*
 * Adapter for the tab row of the beauty panel. Its rows are text-only, with icon and value ids of
 * 0, and tab 0 starts selected. The two wrappers give the shared click and select calls the names
 * the panel uses.
 */
package com.quararen.beautyui.page.adj.adapt;

import android.content.Context;
import android.view.View;

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.BeautyOptionsItem;

/** Tab titles of the beauty panel; the tab at the current position is highlighted. */
public class BeautyOptionsAdapter extends SelectableAdapter<BeautyOptionsItem> {

    public BeautyOptionsAdapter(List<BeautyOptionsItem> items, Context context) {
        super(items, context, 0, R.layout.beauty_options_item, 0, R.id.tv_beauty_options_name, 0);
    }

    public void setRecyclerItemClickListener(View.OnClickListener listener) {
        // The listener reads the tapped position from the view's tag, which onBindViewHolder sets.
        setOnItemClickListener(listener);
    }

    /** Only stores the position; the caller refreshes the list. */
    public void setPosition(int position) {
        selectItem(position);
    }

    @Override
    protected void bind(Holder holder, BeautyOptionsItem item, boolean selected) {
        holder.name.setText(item.name);
    }
}
