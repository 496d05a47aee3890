/*
 * Pager adapter that fakes endless carousel scrolling by reporting ten times the real page count
 * and mapping each virtual position back onto a real page. After each update, a pager on the first
 * or last virtual page is moved without animation into the matching page of an inner round, so
 * swiping never reaches an edge. Subclasses supply the real count and build the real pages.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.calrovel.live.view.CarouselViewPager;

public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends MyPagerAdapter {
    /**
     * 页数倍数，用来实现循环滚动播放
     */
    private static final int LOOP_MULTIPLIER = 10;

    private V viewPager;

    public CarouselPagerAdapter(V vp) {
        viewPager = vp;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, virtual position 7 becomes real page 1.
        position = position % getRealCount();
        return createRealItem(container, position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (getCount() <= 1) {
            return;
        }
        /*
         * 无限循环的实现：页数为实际页数的若干倍，
         * 一旦播放到了第0页，马上跳到第二轮的第一页；
         * 一旦播放到了最后一页，马上跳到第一轮的最后一页；
         */
        int position = viewPager.getCurrentItem();
        // With 3 real pages (30 virtual), landing on 0 jumps to 3 and landing on 29 jumps to 2; a
        // single page gives a count of 1 and returns above.
        if (position == 0) {
            position = getRealCount();
            viewPager.setCurrentItem(position, false);
        } else if (position == getCount() - 1) {
            position = getRealCount() - 1;
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public final int getCount() {
        long count = getRealCount();
        if (count > 1) {
            count = getRealCount() * LOOP_MULTIPLIER;
            if (count > Integer.MAX_VALUE) {
                count = Integer.MAX_VALUE;
            }
        }
        return (int) count;
    }

    public abstract
    @IntRange(from = 0)
    int getRealCount();

    public abstract Object createRealItem(ViewGroup container, int position);
}
