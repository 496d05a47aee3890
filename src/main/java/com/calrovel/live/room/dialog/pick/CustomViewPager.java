/*
 * A ViewPager that leaves room to show the pages beside the current one. It draws its children so
 * that the one nearest the pager's horizontal center is drawn last, on top of the others.
 * getChildDrawingOrder rebuilds a map from distance to child index at the start of each drawing
 * pass. It then walks the sorted distances from largest to smallest.
 */
package com.calrovel.live.room.dialog.pick;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
    /**
     * Maps each child's distance from center to its index; keys must be unique, or one child
     * overwrites another.
     */
    private SparseArray<Integer> childIndex = new SparseArray<>();

    /**
     * Both pager and children use screen coordinates, so their centers can be subtracted directly.
     */
    private int getViewCenterX(View view){
        int[] coord = new int[2];
        view.getLocationOnScreen(coord);
        return coord[0] + view.getWidth()/2;
    }

    private void init() {
        // 显示viewpager两边的view
        setClipToPadding(false);

        setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);


    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Rebuilds when i is 0 or when the map lost a key, so one drawing pass reuses one
        // snapshot.
        if (i == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();

            int vpCenterX = getViewCenterX(this);
            for (int j = 0; j < childCount; j++) {
                int diff = Math.abs(vpCenterX - getViewCenterX(getChildAt(j)));
                // Equal distances would collide, so the second is bumped by one; two children
                // 300px off center get keys 300 and 301.
                if (childIndex.get(diff) != null) {
                    diff += 1;
                }
                childCenterXAbs.add(diff); //保存绝对差值, 通常index为0, 1, 2来回变动
                childIndex.append(diff, j);
            }
            Collections.sort(childCenterXAbs); //绝对差值从小到大排序
        }

        // With distances 0, 400 and 401 for children 1, 0 and 2, i=0 returns child 2, i=1 returns
        // child 0, and i=2 returns child 1, which is drawn last.
        return childIndex.get(childCenterXAbs.get(childCount - 1 - i)); //由于从小到大排序, 绘制时差值大的“childIndex”先被绘制
    }

}
