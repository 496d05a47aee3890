package com.quararen.beautyui.page.adj.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.BeautyOptionsItem;

/**
 * Tab titles of the beauty panel; the tab at the current position is highlighted. Item views carry
 * their position as tag for the shared click listener.
 */
public class BeautyOptionsAdapter extends RecyclerView.Adapter<BeautyOptionsAdapter.OptionViewHolder> {

    private final List<BeautyOptionsItem> items;
    private final Context context;
    private int position = 0;
    private View.OnClickListener recyclerItemClickListener;

    public BeautyOptionsAdapter(List<BeautyOptionsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setRecyclerItemClickListener(View.OnClickListener listener) {
        this.recyclerItemClickListener = listener;
    }

    /** Only stores the position; the caller refreshes the list. */
    public void setPosition(int position) {
        this.position = position;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.beauty_options_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        boolean selected = position == this.position;
        holder.name.setText(items.get(position).name);
        holder.name.setTextColor(selected ? Color.parseColor("#c460e1") : Color.WHITE);
        holder.itemView.setSelected(selected);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(recyclerItemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        OptionViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_beauty_options_name);
        }
    }
}
