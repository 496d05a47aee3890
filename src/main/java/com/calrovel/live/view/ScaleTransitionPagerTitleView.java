/*
 * Indicator title that, on top of the parent's color transition, shrinks from full size to
 * mMinScale as percent goes from 0 to 1 in a, and grows from mMinScale back to full size in b.
 */
package com.calrovel.live.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带缩放效果的指示器标题(magic_indicator切换缩放)
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;//最小缩放倍数

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount, float percent, boolean leftToRight) {
        super.a(index, totalCount, percent, leftToRight);   // 实现颜色渐变
        setScaleX((mMinScale - 1.0f) * percent + 1.0f);      // 实现字体缩放（缩小）
        setScaleY((mMinScale - 1.0f) * percent + 1.0f);
    }

    @Override
    public void b(int index, int totalCount, float percent, boolean leftToRight) {
        super.b(index, totalCount, percent, leftToRight);  // 实现颜色渐变
        setScaleX(mMinScale + (1.0f - mMinScale) * percent);     // 实现字体缩放（放大）
        setScaleY(mMinScale + (1.0f - mMinScale) * percent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * A new value takes effect only at the next transition callback; the current scale is not
     * recomputed.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
