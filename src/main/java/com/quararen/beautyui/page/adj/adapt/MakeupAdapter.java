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

import sensetime.senseme.com.effects.view.MakeupItem;

/**
 * The looks of one makeup group, position 0 being "none"; the selected look is highlighted. Item
 * views carry their position as tag for the shared click listener.
 */
public class MakeupAdapter extends RecyclerView.Adapter<MakeupAdapter.MakeupViewHolder> {

    private final List<MakeupItem> items;
    private final Context context;
    private int selectedPosition = 0;
    private View.OnClickListener onItemClickListener;

    public MakeupAdapter(List<MakeupItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Only stores the position; the caller refreshes the list. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public MakeupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.makeup_item, parent, false);
        return new MakeupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MakeupViewHolder holder, int position) {
        MakeupItem item = items.get(position);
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
        return items == null ? 0 : items.size();
    }

    static class MakeupViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MakeupViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_makeup_icon);
            name = view.findViewById(R.id.tv_makeup_name);
        }
    }
}
