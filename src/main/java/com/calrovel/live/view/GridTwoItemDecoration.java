/*
 * Spaces a two-column grid with a 4dp bottom gap on every item and a 4dp right gap on odd adapter
 * positions only.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.utils.TCUtils;

public class GridTwoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取position 有了position 后边就好进行判断了
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // A negative adapter position leaves outRect untouched.
        if (position < 0) {
            return;
        }
        int space = TCUtils.dipToPx(view.getContext(), 4);
        // Example: position 0 gets no right gap, position 1 gets one.
        if (position % 2 == 0){
            outRect.set(0, 0, 0, space);
        }else {
            outRect.set(0, 0, space, space);
        }
    }
}
