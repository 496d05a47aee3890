/*
 * Shows one page per LiveModel, each inflated from view_room_item with the model's cover loaded
 * into anchor_img through GlideHelper. Each page gets its position as its view id, so destroyItem
 * can find it and remove it from the container. getItemPosition returns POSITION_NONE, so every
 * page is rebuilt after setData.
 */
package com.calrovel.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount works before any data arrives; a null list passed later is ignored
     * and the current list is kept.
     */
    private ArrayList<LiveModel> liveModels = new ArrayList<>();



    public MyPagerAdapter(){

    }

    public void setData(ArrayList<LiveModel> liveModels) {
        if (liveModels != null) {
            this.liveModels = liveModels;
        }
        // Notifies even when the argument was null, which rebuilds the pages from the unchanged
        // list.
        notifyDataSetChanged();
    }


    public MyPagerAdapter(ArrayList<LiveModel> liveModels) {
        if (liveModels != null) {
            this.liveModels = liveModels;
        }
    }

    @Override
    public int getCount() {
        return liveModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the inflated view itself, so an identity comparison matches
        // instantiateItem's return value.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the page by the id set in instantiateItem, so page 2 is the child with id 2; the
        // object argument is not used.
        container.removeView(container.findViewById(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View roomItem = LayoutInflater.from(container.getContext()).inflate(R.layout.view_room_item, null);
        // Using the position as the id ties this view to destroyItem's lookup; the ids are small
        // integers counting up from 0.
        roomItem.setId(position);
        ImageView imageView = roomItem.findViewById(R.id.anchor_img);
        GlideHelper.loadImage(imageView,liveModels.get(position).getCover());
        container.addView(roomItem);
        return roomItem;
    }
}
