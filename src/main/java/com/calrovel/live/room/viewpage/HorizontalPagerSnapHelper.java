/*
 * Snaps a RecyclerView page to the container centre, but at the first or last item, when that item
 * sits flush with its edge, it stops the scroll and snaps by zero. The helper keeps its own
 * RecyclerView reference from attachToRecyclerView, which both distanceToCenter and the custom
 * scroller read, so a snap can only be calculated after attaching. Horizontal and vertical
 * OrientationHelpers are built once on demand. Snap scrolls run at 100/densityDpi ms per pixel, so
 * they are slower at the same density.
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

public class HorizontalPagerSnapHelper extends PagerSnapHelper {

    @Nullable
    private OrientationHelper mVerticalHelper;

    @Nullable
    private OrientationHelper mHorizontalHelper;

    /**
     * Updated on each attach and null after detaching; onTargetFound checks for null before using
     * it.
     */
    private RecyclerView mRecyclerView;

    public HorizontalPagerSnapHelper(){}

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView mRecyclerView) throws IllegalStateException {
        // Assigned before super, since the parent's attach may snap an existing view right away
        // and reach distanceToCenter.
        this.mRecyclerView = mRecyclerView;
        super.attachToRecyclerView(mRecyclerView);
    }

    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                         @NonNull View targetView, OrientationHelper helper) {
        // The grouping is (position 0 with start 0) or (last position with end equal to
        // end-after-padding), because && binds before ||. Each case halts scrolling and returns 0.
        // The adapter must be non-null.
        if ((helper.getDecoratedStart(targetView) == 0
                && (mRecyclerView.getChildAdapterPosition(targetView) == 0))
                || helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding()
                && (mRecyclerView.getChildAdapterPosition(targetView) == mRecyclerView.getAdapter().getItemCount() - 1)
        ) {
            mRecyclerView.stopScroll();
            return 0;
        }
        // Example: start 40 and measurement 600 put the child centre at 340.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (int) (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        // Without clipToPadding the centre is getEnd()/2; for example, end 1080 gives 540, so a
        // child centre of 340 yields -200.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Built once and reused on later calls, even if another layout manager is passed.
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
     * Only axes the layout manager can scroll get a distance; the others stay 0.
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
        // Returning null means no smooth snap scroller is created for a layout manager that cannot
        // give scroll vectors.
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
                // Timing uses the longer axis; for example, dx -200 and dy 30 time 200 px. A zero
                // result skips the update.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            //计算滚动速度
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滚动一个像素需要的时间
                return 100f / displayMetrics.densityDpi;
            }
        };
    }
}
