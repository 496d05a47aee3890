/*
 * Pages a fixed, caller-built list of GridViews. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, isViewFromObject matches by identity,
 * and destroyItem removes it again. The same GridView objects are reused across add and remove
 * cycles, so each must have no parent when it is added.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * gridView滑动
 */
public class ViewPagerAdapter extends MyPagerAdapter {

    /**
     * Owned by the caller and read by index; it must not shrink while pages are shown.
     */
    private  List<GridView> gridViews;

    public ViewPagerAdapter(List<GridView> views){
        gridViews=views;
    }

    //销毁预加载以外的View对象, 会把需要销毁的对象的索引位置传进来就是position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(gridViews.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return gridViews == null ? 0 : gridViews.size();
    }

    //创建一个View对象, position就是当前需要创建的对象的索引位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridViews.get(position));
        return gridViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }
}
