/*
 * Base RecyclerView adapter for rows where one item is chosen. Subclasses pass the row layout and
 * view ids and fill in the content in bind. onBindViewHolder compares each position with the
 * stored selection to set the text colour and the selected state, tags the row with its position
 * and attaches the shared listener. Moving the highlight takes selectItem followed by a refresh
 * that the caller triggers.
 */
package com.quararen.beautyui.page.adj.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row of the beauty panel of which one item is selected and highlighted. Item views carry their
 * position as tag for the shared click listener. The selection is only stored; the caller
 * refreshes the list. Ids of 0 stand for views the row has not.
 */
public abstract class SelectableAdapter<T> extends RecyclerView.Adapter<SelectableAdapter.Holder> {

    protected final List<T> items;
    private final Context context;
    /**
     * The icon and value ids may be 0, but the name view is always coloured, so every layout needs
     * it.
     */
    private final int layout, iconId, nameId, valueId;
    /**
     * Position of the highlighted row; -1, or any number outside the list, highlights nothing.
     */
    protected int selected;
    private View.OnClickListener onItemClickListener;

    protected SelectableAdapter(List<T> items, Context context, int selected, int layout, int iconId, int nameId, int valueId) {
        this.items = items;
        this.context = context;
        this.selected = selected;
        this.layout = layout;
        this.iconId = iconId;
        this.nameId = nameId;
        this.valueId = valueId;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void selectItem(int position) {
        selected = position;
    }

    /** Shows the item's own content; the highlight is set by the caller. */
    protected abstract void bind(Holder holder, T item, boolean selected);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given.
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(layout, parent, false);
        return new Holder(view, iconId, nameId, valueId);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean isSelected = position == selected;
        bind(holder, items.get(position), isSelected);
        // Set after bind, so it overrides any text colour that bind sets.
        int color = isSelected ? Color.parseColor("#c460e1") : Color.WHITE;
        holder.name.setTextColor(color);
        if (holder.value != null) holder.value.setTextColor(color);
        holder.itemView.setSelected(isSelected);
        // Stored as a boxed Integer, so the listener has to read it back as a number.
        holder.itemView.setTag(position);
        // Set again on every bind, so a listener swapped in later reaches rows as they are
        // rebound.
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView value;

        Holder(View view, int iconId, int nameId, int valueId) {
            super(view);
            // An id of 0 leaves the view null without searching the layout.
            icon = iconId == 0 ? null : view.findViewById(iconId);
            name = view.findViewById(nameId);
            value = valueId == 0 ? null : view.findViewById(valueId);
        }
    }
}
