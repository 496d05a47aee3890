package com.quararen.beautyui.page.adj;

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

import sensetime.senseme.com.effects.view.FilterItem;

/**
 * The filters, position 0 being "no filter"; the selected one is highlighted. Item views carry
 * their position as tag for the shared click listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final List<FilterItem> items;
    private final Context context;
    private int selectedPosition = 0;
    private View.OnClickListener onItemClickListener;

    public FilterAdapter(List<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Only stores the position; the caller refreshes the list. */
    public void selectItem(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        boolean selected = position == selectedPosition;
        holder.icon.setImageBitmap(item.icon);
        holder.name.setText(item.name);
        holder.name.setTextColor(selected ? Color.parseColor("#c460e1") : Color.WHITE);
        holder.itemView.setSelected(selected);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        FilterViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_filter_icon);
            name = view.findViewById(R.id.tv_filter_name);
        }
    }
}
