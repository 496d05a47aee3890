/*
 * Spaces a three-column grid: every item gets a 5dp bottom gap, and items in the first two columns
 * also get a 5dp right gap, so the third column meets the edge.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.utils.TCUtils;

public class GridThreeItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取position 有了position 后边就好进行判断了
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // A negative adapter position leaves outRect as it was passed in.
        if (position < 0) {
            return;
        }
        int space = TCUtils.dipToPx(view.getContext(), 5);
        // Example: position 7 gives 7 % 3 = 1, the middle column, which gets a right gap.
        switch (position % 3) { //要根据position进行判断在那个位置进行偏移
            case 0:
                outRect.set(0, 0, space, space);
                break;
            case 1:
                outRect.set(0, 0, space, space);
                break;

            case 2:
                outRect.set(0, 0, 0, space);

                break;
        }
    }
}
