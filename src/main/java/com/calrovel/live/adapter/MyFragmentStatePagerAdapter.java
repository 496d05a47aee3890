/*
 * Uses the same show and hide paging as MyFragmentPagerAdapter, but on FragmentStatePagerAdapter.
 * instantiateItem takes the fragment from the superclass, which reuses its cached entry for the
 * position or else calls getItem, and then shows it. destroyItem only hides the fragment and skips
 * super.destroyItem, so no saved state is taken and the cached entry stays for reuse.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Supplied by the caller and indexed directly by position in getItem, getCount and
     * destroyItem.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        // Hiding keeps the fragment added and its view alive, unlike the superclass removal that
        // would save and drop its state.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment).commit();
        return fragment;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return super.isViewFromObject(view, o);
    }

    @Override
    public int getItemPosition(Object object) {
         // Forces every page to be rebuilt on notifyDataSetChanged; cached fragments are still
         // reused by the superclass.
         return PagerAdapter.POSITION_NONE;
    }
}
