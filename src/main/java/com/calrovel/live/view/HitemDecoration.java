/*
 * Gives every item the same spacing above and below and between neighbours, with no left gap
 * before the first item and no right gap after the one it treats as last.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HitemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HitemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取position 有了position 后边就好进行判断了
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position < 0) {
            return;
        }
        int right = 0;
        int left = 0;
        // count is the number of attached child views, not the adapter's item count; with one
        // child, position 0 matches the first branch and gets only a left gap.
        final int count = parent.getChildCount();
        if (count == position + 1) {
            left = spacing;
        } else if (position == 0) {
            left = 0;
            right = spacing;
        } else {
            left = spacing;
            right = spacing;
        }
        final int top = spacing;
        final int bottom = spacing;
        outRect.set(left, top, right, bottom);

    }
}
