/*
 * Shows a row of sticker thumbnails, each drawn from a StickerItem's bitmap, and marks one row as
 * selected. Each bound row carries its position as a view tag, so one click listener shared by all
 * rows can tell which item was tapped. The caller then passes that index back through
 * setSelectedPosition.
 */
package com.quararen.beautyui.page.stick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quararen.beautyui.R;

import java.util.ArrayList;

import sensetime.senseme.com.effects.view.StickerItem;

public class NativeStickerAdapter extends RecyclerView.Adapter {

    ArrayList<StickerItem> items;

    Context context;
    /**
     * Index of the highlighted row. It starts at the first item and is compared with each position
     * during binding.
     */
    private int selectedPosition = 0;

    private View.OnClickListener onItemClickListener;

    public NativeStickerAdapter(ArrayList<StickerItem> items, Context context){
        this.items = items;
        this.context = context;

    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates FilterViewHolder instances.
        FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        filterViewHolder.icon.setImageBitmap(items.get(position).bitmap);

        holder.itemView.setSelected(selectedPosition == position);

        if (onItemClickListener != null) {
            // The position tag is how a listener shared by every row learns which item a click
            // came from.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onItemClickListener);
            holder.itemView.setSelected(selectedPosition == position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_stick_item, null);
        return new FilterViewHolder(view);

    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;

        public FilterViewHolder(View view) {

            super(view);

            this.rootView = view;
            this.icon = (ImageView) view.findViewById(R.id.icon);

        }
    }

    /**
     * Only stores the index. Rows show the new selection the next time they are bound, so the
     * caller must also trigger a rebind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
