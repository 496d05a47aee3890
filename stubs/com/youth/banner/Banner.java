/* Stand-in for youth banner 1.4.x (not served): a FrameLayout showing one child page at a time;
 * b() (startAutoPlay) turns the pages every few seconds until the view is detached. */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    /**
     * Pages turn every 3 seconds here, while youth banner's own default delay is 2 seconds.
     */
    private static final int DELAY_MS = 3000;

    private int mCurrent;
    private boolean mPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            if (getChildCount() > 0) {
                showPage((mCurrent + 1) % getChildCount());
            }
            postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** startAutoPlay */
    public void b() {
        removeCallbacks(mNextPage);
        mPlaying = true;
        if (getChildCount() > 0) {
            showPage(Math.min(mCurrent, getChildCount() - 1));
        }
        postDelayed(mNextPage, DELAY_MS);
    }

    private void showPage(int index) {
        mCurrent = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mPlaying = false;
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }
}
