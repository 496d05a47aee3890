/*
 * Pages a fixed list of RecyclerViews: each page's view is the list entry itself, added to the
 * container when the page is created and removed when it is destroyed.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NewViewPagerAdapter extends MyPagerAdapter {

    private List<RecyclerView> recyclerViews;

    public NewViewPagerAdapter(List<RecyclerView> recyclerViews){
        this.recyclerViews = recyclerViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView(recyclerViews.get(position));
    }

    @Override
    public int getCount() {
        if(recyclerViews==null)
            return 0;
        return recyclerViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
         container.addView(recyclerViews.get(position));
        // Returning the view itself lets isViewFromObject match pages by identity.
        return recyclerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

}
