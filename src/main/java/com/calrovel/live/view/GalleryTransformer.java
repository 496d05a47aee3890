/*
 * Shrinks and fades each ViewPager page in proportion to its distance from the centre, shifts its
 * horizontal pivot, and on API 21 and later lifts pages near the centre above the rest.
 */
package com.calrovel.live.view;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float scaleFactor = 0.5f;

    private static void transformOut(View page, float position) {
        final float width = page.getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages less than half a page from the centre get elevation 1, the rest 0.
            final float elevation = (position <= -0.5f || position >= 0.5f) ?
                    0f : 1f;
            page.setElevation(elevation);
        }

        // Position 0 keeps scale and alpha at 1; position ±1 halves both.
        page.setScaleX(1 - scaleFactor * Math.abs(position));
        page.setScaleY(1 - scaleFactor * Math.abs(position));
        page.setAlpha(1 - alphaFactor * Math.abs(position));

        // Move the pivot so that the scaled page leans toward the center.
        final float pageDirection = position > 0 ? 1 : -1;
        final float pageTransOffset = width * (1 - position - pageDirection * 0.75f);
        page.setPivotX(pageTransOffset * 0.5f);
    }

    private static final float alphaFactor = 0.5f;
    private static float elevationFactor = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        transformOut(page, position);
    }
}
