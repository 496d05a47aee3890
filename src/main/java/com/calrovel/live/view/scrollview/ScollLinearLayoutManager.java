/*
 * Linear layout manager whose smooth scrolls move at a tunable, slower rate, set by speedFactor in
 * milliseconds per pixel and divided by the screen density.
 */
package com.calrovel.live.view.scrollview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScollLinearLayoutManager extends LinearLayoutManager {


    /**
     * Scroll time factor, the bigger the slower
     */
    private float speedFactor = 40f;

    public ScollLinearLayoutManager(final Context context) {
        super(context);

        this.context = context ;
    }


    private Context context ;

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext() ) {
            @Override
            public
            PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to this layout manager, so the scroller knows which direction to move
                // toward the target.
                return
                        ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(final DisplayMetrics display) {
                // Returns milliseconds per pixel: 40 divided by density 2 gives 20 ms, so a 100 px
                // scroll takes about 2 s, and larger factors scroll more slowly.
                return speedFactor / display.density;
            }
        };

        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }





    public void setSpeedFactor(final float speedFactor) {
        // Adds 0.3 × density to the given value, so 10 on density 3 becomes 10.9; this needs the
        // context kept by the constructor.
        this.speedFactor = speedFactor + 0.3f * context.getResources().getDisplayMetrics().density;
    }
}
