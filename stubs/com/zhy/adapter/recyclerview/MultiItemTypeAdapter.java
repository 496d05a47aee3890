/* Stand-in for zhy base-rvadapter 3.x (not served): RecyclerView adapter over a list with item click
 * and long-click callbacks. Here it serves the single-layout CommonAdapter. */
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Creates the holder of a row. */
    protected abstract ViewHolder createRowHolder(ViewGroup parent, int viewType);

    /** Binds one row; position is the holder's position in the RecyclerView's adapter. */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = createRowHolder(parent, viewType);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, holder, position);
                    mOnItemClickListener.a_4(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    boolean handled = mOnItemClickListener.onItemLongClick(v, holder, position);
                    return mOnItemClickListener.a(v, holder, position) || handled;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // If the holder has no adapter position yet, the bound position is used; zhy's own adapter
        // passes getAdapterPosition() as it is.
        convert(holder, mDatas.get(position), adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Item click callbacks. The app's listeners override either onItemClick/onItemLongClick or the
     * short names a_4/a; the adapter calls both pairs, and whichever pair is not overridden does nothing.
     */
    public interface OnItemClickListener {
        default void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        /** onItemClick */
        default void a_4(View view, RecyclerView.ViewHolder holder, int position) {
        }

        /** onItemLongClick */
        default boolean a(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }
}
