/*
 * Callbacks from a pager: the first page is ready, a page is selected with an isBottom flag, and a
 * page is released.
 */
package com.calrovel.live.room.viewpage;

import android.view.View;

public interface OnViewPagerListener {


    /**
     * 初始化设置第一个播放
     */
    void onInitComplete(View view);


    /**
     * 选中第几个
     */
    void onPageSelected(int position, boolean isBottom,View view);

    /**
     * 上一个
     */
    void onPageRelease(boolean isNext, int position,View view);
}
