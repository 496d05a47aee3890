/*
 * Lets a ViewPager shrink pages as they move away from the center and fade in a cover image over
 * them. The cover is fully transparent on the centered page and fully opaque one page away. Each
 * page view must contain an iv_cover child.
 */
package com.calrovel.live.room.dialog.pick;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;

public class RotationPageTransformer implements ViewPager.PageTransformer {
    //缩放系数
    private static final float MIN_SCALE = 0.85f;
    //透明度的系数
    private static final float MIN_ALPHA = 0.6f;
    //上下文
    private Context mContext;

    public void setContext(Context context){
        this.mContext = context;
    }

    /**
     * 此方法的主要功能是设置对条目(View)的缩放与透明度
     * @param page
     * @param position 当前条目的位置与屏幕中心间的距离
     *                 1. 最大值 1(从左往右)、-1(从右往左)
     *                 2. 左边 -1 - 0
     *                 3. 右边 1 - 0
     */
    @Override
    public void transformPage(View page, float position) {
        // Scale falls with distance but never goes below MIN_SCALE, e.g. position 0.1 gives 0.9
        // and position 0.5 gives 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float result = Math.max(MIN_ALPHA, 1 - Math.abs(position));

        // A page with no iv_cover view gives null here, and the setAlpha calls below then throw.
        ImageView iv_cover = page.findViewById(R.id.iv_cover);
        // Pages at or past one full page to the left get the smallest scale and a fully opaque
        // cover.
        if (position <= -1F) {
            //视图控件X,Y轴缩小
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            //设置图片不透明
            iv_cover.setAlpha(1F);
        } else if (position < 0) {
            // Cover alpha equals the distance from center, e.g. position -0.3 gives alpha 0.3.
            iv_cover.setAlpha(Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else if (position >= 0 && position < 1) {
            iv_cover.setAlpha(position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else if (position >= 1) {
            // For position 1 or more, scaleFactor is always MIN_SCALE, so right-side pages end up
            // like the left-side ones.
            iv_cover.setAlpha(1F);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        }
    }

}
