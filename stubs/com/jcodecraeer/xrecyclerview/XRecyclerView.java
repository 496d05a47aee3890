/* Stand-in for XRecyclerView (not served): a RecyclerView that wraps its adapter with a pull-to-refresh row
 * (always position 0), the added header rows, the data rows and a load-more row. Pulling down at the top
 * past the header height starts a refresh; coming to rest at the end of the list starts a load-more.
 * Short names the app calls: a = loadMoreComplete, b = addHeaderView, c = refreshComplete. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows bare indeterminate spinners as the refresh and load-more rows, and these jump straight
 * between zero height and full size. The library's arrow, status text, last-refresh time, no-more
 * state, setNoMore, refresh() and empty view are absent.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final FrameLayout mRefreshHeader;
    private final FrameLayout mFooter;
    private final int mRefreshHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private float mLastY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + dataOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + dataOffset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + dataOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + dataOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + dataOffset(), toPosition + dataOffset());
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = newProgressRow(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooter = newProgressRow(context);
        mFooter.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooter.setVisibility(View.GONE);
    }

    private static FrameLayout newProgressRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        row.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.inner.unregisterAdapterDataObserver(mDataObserver);
            mWrapAdapter = null;
        }
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            a();
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** addHeaderView: the view becomes a row between the refresh row and the data. */
    public void b(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** loadMoreComplete */
    public void a() {
        isLoadingData = false;
        setRowHeight(mFooter, 0);
        mFooter.setVisibility(View.GONE);
    }

    /** refreshComplete */
    public void c() {
        // Snaps the refresh row shut at once, without the library's brief done state and animated
        // collapse.
        isRefreshing = false;
        setRowHeight(mRefreshHeader, 0);
    }

    /** Position in this view's adapter of the first data row. */
    private int dataOffset() {
        return 1 + mHeaderViews.size();
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isRefreshing
                || !loadingMoreEnabled || mWrapAdapter == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can trigger
        // load-more here; the library also handles StaggeredGridLayoutManager.
        if (!(manager instanceof LinearLayoutManager) || manager.getChildCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int lastDataRow = dataOffset() + mWrapAdapter.inner.getItemCount() - 1;
        if (last >= lastDataRow || !canScrollVertically(1)) {
            isLoadingData = true;
            mFooter.setVisibility(View.VISIBLE);
            setRowHeight(mFooter, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int shown = mRefreshHeader.getLayoutParams().height;
                if (pullRefreshEnabled && !isRefreshing && !canScrollVertically(-1) && (deltaY > 0 || shown > 0)) {
                    setRowHeight(mRefreshHeader, Math.max(0, (int) (shown + deltaY / DRAG_RATE)));
                    if (mRefreshHeader.getLayoutParams().height > 0) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (pullRefreshEnabled && !isRefreshing && mRefreshHeader.getLayoutParams().height > 0) {
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight && mLoadingListener != null) {
                        isRefreshing = true;
                        setRowHeight(mRefreshHeader, mRefreshHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        setRowHeight(mRefreshHeader, 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        @Override
        public int getItemCount() {
            return dataOffset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < dataOffset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int adjusted = position - dataOffset();
            if (adjusted < inner.getItemCount()) {
                return inner.getItemViewType(adjusted);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int adjusted = position - dataOffset();
            if (position >= dataOffset() && adjusted < inner.getItemCount()) {
                return inner.getItemId(adjusted);
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new RowHolder(detached(mRefreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new RowHolder(detached(mFooter));
            }
            if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
                return new RowHolder(detached(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof RowHolder)) {
                inner.onBindViewHolder(holder, position - dataOffset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!(holder instanceof RowHolder)) {
                inner.onBindViewHolder(holder, position - dataOffset(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof RowHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Only forwards the call. The library also sets a SpanSizeLookup so that the refresh,
            // header and footer rows span a full GridLayoutManager row, while here each takes one
            // cell.
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** A row view may still sit in another parent (e.g. a discarded holder); RecyclerView needs it free. */
    private View detached(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null && parent != this) {
            parent.removeView(view);
        }
        return view;
    }
}
