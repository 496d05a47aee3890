/*
 * Shows a list of object items as icons loaded from drawable resource ids and highlights one
 * selected row. Rows are tagged with their position so a single shared click listener can find the
 * tapped item. Selection changes are stored by setSelectedPosition and appear when rows are next
 * bound. Each bind also hides the row's normal-state and loading overlays, so recycled rows never
 * keep them showing.
 */
package com.quararen.beautyui.page.stick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quararen.beautyui.R;

import java.util.List;

import sensetime.senseme.com.effects.view.ObjectItem;

public class ObjectAdapter extends RecyclerView.Adapter {

    List<ObjectItem> items;

    Context context;
    /**
     * Index of the highlighted row, which defaults to the first item.
     */
    private int selectedPosition = 0;

    private View.OnClickListener onItemClickListener;

    public ObjectAdapter(List<ObjectItem> items, Context context){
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

        // The cast holds because onCreateViewHolder only creates ObjectViewHolder instances.
        ObjectViewHolder objectViewHolder = (ObjectViewHolder)holder;
        objectViewHolder.icon.setImageResource(items.get(position).iconResId);

        holder.itemView.setSelected(selectedPosition == position);

        if (onItemClickListener != null) {
            // The shared listener reads this tag to know which position was clicked.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onItemClickListener);
            holder.itemView.setSelected(selectedPosition == position);
        }
        // Rows are recycled, so an overlay left visible by earlier use is hidden here. INVISIBLE
        // keeps the overlay's layout space, unlike GONE.
        if(objectViewHolder.normalState.getVisibility() == View.VISIBLE){
            objectViewHolder.normalState.setVisibility(View.INVISIBLE);
        }
        if(objectViewHolder.loadingStateParent.getVisibility() == View.VISIBLE){
            objectViewHolder.loadingStateParent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, null);
        return new ObjectViewHolder(view);

    }

    static class ObjectViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;

        /**
         * Overlay views from the sticker_item layout. The bind step keeps both of them hidden.
         */
        ImageView normalState;
        ViewGroup loadingStateParent;

        public ObjectViewHolder(View view) {

            super(view);

            this.rootView = view;
            this.icon = (ImageView) view.findViewById(R.id.icon);

            this.normalState = (ImageView) view.findViewById(R.id.normalState);
            this.loadingStateParent = (ViewGroup) view.findViewById(R.id.loadingStateParent);

        }
    }

    /**
     * Only stores the index. Rows repaint their selected state when the caller makes the adapter
     * rebind them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
