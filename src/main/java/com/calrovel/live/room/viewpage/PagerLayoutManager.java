/*
 * Pairs paging with one reusable room view. The PagerSnapHelper attached in onAttachedToWindow
 * snaps every fling to a page. settle() runs whenever scrolling goes idle, and also after the
 * first layout, posted so that it runs outside the layout pass. settle finds the snapped page,
 * moves viewGroup into it, and reports the old and new data indexes. currentAdapterPosition is the
 * shared record of which page holds the view. Every scroll step passes through askScroll, which
 * lets the listener replace or block it once a page is current.
 */
package com.calrovel.live.room.viewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Full-page list manager for the room swiper: a fling stops on exactly one page, and one shared
 * room view (see {@link #setViewGroup(View, IreloadInterface)}) moves onto the page that settles.
 * Each move reports the page left ({@link IreloadInterface#onDestroyPage}) and the page reached
 * ({@link IreloadInterface#onReloadPage}); the first page reached reports the position
 * {@link #FIRST_PAGE}. Positions reported are indexes into the adapter's data: the list repeats
 * its data endlessly, so adapter position p is data index p % size. Before each scroll step
 * {@link IreloadInterface#onScroll(int)} may block or allow it.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    /**
     * Position reported for the first page shown.
     */
    public static final int FIRST_PAGE = -1000;
    /**
     * onScroll result that lets the list scroll as it would.
     */
    private static final int SCROLL_FREELY = -1;

    /**
     * One helper per manager; it is attached and detached together with the window, so it never
     * stays bound to an old RecyclerView.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Non-null only while attached to a window; while it is null, posts, stopScroll and settle are
     * skipped.
     */
    private RecyclerView recyclerView;
    private View viewGroup;
    private IreloadInterface reloadInterface;
    /**
     * Read by canScroll*, so false stops both drags and flings; settle then takes the first child
     * as the page.
     */
    private boolean scrollEnabled = true;
    /**
     * Adapter position of the page holding the room view; NO_POSITION before the first page.
     */
    private int currentAdapterPosition = RecyclerView.NO_POSITION;
    /**
     * Stops several first settles from being posted when more layouts finish before the posted one
     * runs; it is cleared when that run starts.
     */
    private boolean firstPagePending;

    /**
     * A page scrolled off screen may be bound to another position, so the room view leaves it.
     */
    private final RecyclerView.OnChildAttachStateChangeListener pageDetachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Only the page that currently holds the room view matters.
                    // currentAdapterPosition is kept, so if this page returns, settle takes the
                    // same-position branch and reattaches the view without reporting anything.
                    if (viewGroup != null && viewGroup.getParent() == view) {
                        detach();
                    }
                }
            };

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    /**
     * The view that moves from page to page, and who hears the moves.
     */
    public void setViewGroup(View viewGroup, IreloadInterface reloadInterface) {
        this.viewGroup = viewGroup;
        this.reloadInterface = reloadInterface;
        // With pages already laid out, settle after the current frame rather than waiting for a
        // scroll. If a page is already current, this only reattaches the view and sends no new
        // onReloadPage.
        if (recyclerView != null && getChildCount() > 0) {
            postSettle();
        }
    }

    /**
     * false keeps the list on its page (e.g. when there is only one room).
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * Data index of the page on screen; 0 before any page is shown.
     */
    public int getPosition() {
        // For example, with 5 rooms and adapter position 12, this returns 2.
        return currentAdapterPosition == RecyclerView.NO_POSITION ? 0 : dataIndex(currentAdapterPosition);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // RecyclerView allows only one OnFlingListener, and SnapHelper.attachToRecyclerView throws
        // IllegalStateException if one is already set, so the old one is cleared first.
        view.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(pageDetachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(pageDetachListener);
        // Passing null removes the snap helper's fling and scroll listeners from the view being
        // left.
        snapHelper.attachToRecyclerView(null);
        recyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Only the first layout that has children starts the first settle; later page changes come
        // through the idle scroll state.
        if (currentAdapterPosition == RecyclerView.NO_POSITION && getChildCount() > 0 && !firstPagePending) {
            firstPagePending = true;
            // pages are not changed inside the layout pass
            postSettle();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The page is decided only once motion stops after the snap, so pages passed over during a
        // fling are never reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each step first asks the listener, as askScroll describes; only SCROLL_FREELY falls
        // through to the normal scroll.
        int allowed = askScroll(dy);
        if (allowed != SCROLL_FREELY) {
            // RecyclerView treats the returned value as the distance consumed, so 0 reports that
            // nothing scrolled.
            return allowed;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int allowed = askScroll(dx);
        if (allowed != SCROLL_FREELY) {
            return allowed;
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * SCROLL_FREELY, or the distance to report as scrolled instead (0 stops the scroll).
     */
    private int askScroll(int delta) {
        // Nothing is asked before the first page settles or for a zero step, so the initial layout
        // and snap always run.
        if (reloadInterface == null || delta == 0 || currentAdapterPosition == RecyclerView.NO_POSITION) {
            return SCROLL_FREELY;
        }
        int result = reloadInterface.onScroll(delta);
        if (result == SCROLL_FREELY) {
            return SCROLL_FREELY;
        }
        // A blocked step also ends any fling or smooth scroll in progress, instead of letting it
        // keep asking on later frames.
        if (result == 0 && recyclerView != null) {
            recyclerView.stopScroll();
        }
        return result;
    }

    private void postSettle() {
        if (recyclerView == null) {
            return;
        }
        // Posted so the page changes after the current layout or frame, when children have their
        // final positions.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before settling, so if this settle finds no page, a later layout can
                // post again.
                firstPagePending = false;
                settle();
            }
        });
    }

    /**
     * Moves the room view onto the page that is snapped in and reports the change.
     */
    private void settle() {
        // Without the view, the listener or the list, nothing can be moved or reported; the next
        // idle state or posted settle tries again.
        if (viewGroup == null || reloadInterface == null || recyclerView == null) {
            return;
        }
        // the snap helper finds no page in a list that can't scroll: its one page is the first child
        View page = scrollEnabled ? snapHelper.findSnapView(this) : getChildAt(0);
        if (!(page instanceof ViewGroup)) {
            return;
        }
        // getPosition(View) is LayoutManager's adapter position of the page, not this class's
        // no-argument getPosition, which returns a data index.
        int position = getPosition(page);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == currentAdapterPosition) {
            // the same page came back after a short drag; its view may have been recycled
            attachTo((ViewGroup) page);
            return;
        }
        int previous = currentAdapterPosition;
        currentAdapterPosition = position;
        // isNext compares adapter positions, not data indexes. With 5 rooms, going from adapter 9
        // to 10 is data 4 to 0, and isNext is still true.
        boolean isNext = previous != RecyclerView.NO_POSITION && position > previous;
        if (previous != RecyclerView.NO_POSITION) {
            // The view is taken out of the old page before onDestroyPage, so the listener receives
            // it with no parent.
            detach();
            reloadInterface.onDestroyPage(isNext, dataIndex(previous), viewGroup);
        }
        attachTo((ViewGroup) page);
        // The first page reports FIRST_PAGE instead of its index, and isNext is always false for
        // it.
        reloadInterface.onReloadPage(previous == RecyclerView.NO_POSITION ? FIRST_PAGE : dataIndex(position),
                isNext, viewGroup);
    }

    private void attachTo(ViewGroup page) {
        // Already in this page: skip, so no remove, add and relayout happens.
        if (viewGroup.getParent() == page) {
            return;
        }
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the view leaves its old page first.
        detach();
        page.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        ViewParent parent = viewGroup.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(viewGroup);
        }
    }

    private int dataIndex(int adapterPosition) {
        int size = dataSize();
        // With no known size the adapter position is returned unchanged; with size 4, position 10
        // gives 2.
        return size > 0 ? adapterPosition % size : adapterPosition;
    }

    private int dataSize() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        // For BaseQuickAdapter the size of its data list is used, because getItemCount may count
        // more items than the data, such as header or footer views.
        if (adapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Page changes of the room swiper.
     */
    public interface IreloadInterface {
        /**
         * The room view left the page at data index position.
         *
         * @param isNext true when the list moved on to a later page
         */
        void onDestroyPage(boolean isNext, int position, View viewGroup);

        /**
         * The room view is now on the page at data index position, or {@link #FIRST_PAGE} for the
         * first page shown.
         */
        void onReloadPage(int position, boolean isNext, View viewGroup);

        /**
         * Asked before each scroll step of delta pixels (positive towards later pages): -1 lets
         * it happen, any other value is the distance to scroll instead (0 blocks it).
         */
        int onScroll(int delta);
    }
}
