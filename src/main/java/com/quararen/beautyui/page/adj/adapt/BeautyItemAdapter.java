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

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.BeautyItem;

/**
 * Row of beauty options: icon, label and current strength of each; the selected one shows its
 * selected icon and a highlighted label. Item views carry their position as tag for the shared
 * click listener.
 */
public class BeautyItemAdapter extends RecyclerView.Adapter<BeautyItemAdapter.ItemViewHolder> {

    private final List<BeautyItem> items;
    private final Context context;
    /** -1: nothing selected */
    private int selectedIndex = -1;
    private View.OnClickListener onItemClickListener;

    public BeautyItemAdapter(Context context, List<BeautyItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Only stores the index; the caller refreshes the list. */
    public void selectItem(int position) {
        selectedIndex = position;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.beauty_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BeautyItem item = items.get(position);
        boolean selected = position == selectedIndex;
        holder.icon.setImageBitmap(selected ? item.getSelectedIcon() : item.getUnselectedIcon());
        holder.name.setText(item.a_5());
        holder.value.setText(String.valueOf(item.a()));
        int color = selected ? Color.parseColor("#c460e1") : Color.WHITE;
        holder.name.setTextColor(color);
        holder.value.setTextColor(color);
        holder.itemView.setSelected(selected);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView value;

        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_beauty_item_icon);
            name = view.findViewById(R.id.tv_beauty_item_name);
            value = view.findViewById(R.id.tv_beauty_item_value);
        }
    }
}
