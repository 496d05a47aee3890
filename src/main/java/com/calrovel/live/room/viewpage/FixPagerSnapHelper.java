/*
 * A PagerSnapHelper that centres the target page on the container, except when the target is the
 * first item flush with the start or the last item flush with the padded end. In those cases it
 * stops scrolling and reports zero distance. attachToRecyclerView keeps its own RecyclerView
 * reference, which distanceToCenter and the snap scroller both read, so a snap can only be
 * calculated after attaching. Orientation helpers are created lazily and cached. Snap scrolls run
 * at 40/densityDpi ms per pixel.
 */
package com.calrovel.live.room.viewpage;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class FixPagerSnapHelper extends PagerSnapHelper {

    @Nullable
    private OrientationHelper mVerticalHelper;

    @Nullable
    private OrientationHelper mHorizontalHelper;

    /**
     * Set on every attach and read by distanceToCenter and onTargetFound; it becomes null when the
     * helper is detached.
     */
    private RecyclerView mRecyclerView;

    public FixPagerSnapHelper() {
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView mRecyclerView) throws IllegalStateException {
        // Stored before calling super, because the parent's attach can already snap the current
        // view, which reaches distanceToCenter.
        this.mRecyclerView = mRecyclerView;
        super.attachToRecyclerView(mRecyclerView);
    }

    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView, OrientationHelper helper) {

        // Because && binds tighter than ||, this reads (first item at start 0) or (last item
        // ending at end-after-padding). Either case stops the scroll and gives no further snap at
        // the ends of the list. The adapter must be set.
        if ((helper.getDecoratedStart(targetView) == 0
                && (mRecyclerView.getChildAdapterPosition(targetView) == 0))
                || helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding()
                && (mRecyclerView.getChildAdapterPosition(targetView) == mRecyclerView.getAdapter().getItemCount() - 1)
        ) {
            mRecyclerView.stopScroll();
            return 0;
        }
        // Example: decorated start 100 and measurement 500 give a child centre of 350.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (int) (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        // With clipToPadding, start padding 20 and total space 1000 give a centre of 520; with the
        // child at 350 the result is -170, meaning scroll back 170 px.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Created on first use and reused afterwards for every layout manager passed in.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    /**
     * Returns {dx, dy}, and an axis the layout manager cannot scroll stays 0.
     */
    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    //get滚动速度，dx，dy的加速度
    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Layout managers without ScrollVectorProvider get no snap scroller, so no smooth snap is
        // made.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView,
                             RecyclerView.State state,
                             RecyclerView.SmoothScroller.Action action) {
                if (mRecyclerView == null) {
                    // The associated RecyclerView has been removed so there is no action to take.
                    return;
                }
                //处理滚动
                int[] snapDistances = calculateDistanceToFinalSnap(mRecyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // The duration comes from the larger absolute distance; for example, dx -170 and
                // dy 0 time 170 px. A zero distance, as at the list ends, gives no update.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            //计算滚动速度
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滚动一个像素需要的时间
                return 40f / displayMetrics.densityDpi;
            }
        };
    }
}
