/*
 * Pages over a fixed list of fragments supplied by the caller, keeping every fragment in the
 * FragmentManager and switching it between shown and hidden instead of detaching it.
 * instantiateItem lets FragmentPagerAdapter attach or find the fragment and then shows it in its
 * own committed transaction; destroyItem only hides it. Because getItemPosition returns
 * POSITION_NONE, the ViewPager rebuilds every page after notifyDataSetChanged.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared with the caller; getCount and getItem index it directly, so it must be non-null and
     * must hold position i.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
        // super.destroyItem is not called, so the fragment stays attached; when the page returns,
        // instantiateItem finds it by tag and only shows it again.
        Fragment fragment = fragments.get(position);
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
        // commit only schedules the show, in a transaction separate from the one the superclass
        // commits in finishUpdate.
        ft.show(fragment).commit();
        return fragment;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return super.isViewFromObject(view, o);
    }

    @Override
    public int getItemPosition(Object object) {
         // Every page is reported as changed, so notifyDataSetChanged destroys and instantiates
         // each page again.
         return PagerAdapter.POSITION_NONE;
    }
}
