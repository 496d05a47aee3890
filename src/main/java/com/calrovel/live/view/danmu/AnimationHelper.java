/*
 * Builds translate animations that move only horizontally, run with a linear interpolator and hold
 * their end position once finished. One variant derives the duration from the distance travelled,
 * the other takes the duration directly.
 */
package com.calrovel.live.view.danmu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.calrovel.live.utils.ScreenUtils;

public class AnimationHelper {
    public static Animation createTranslateAnimation(Context context, int fromX, int toX){
        Animation animation = new TranslateAnimation(fromX,toX,0,0);

        int length = Math.abs(toX - fromX);
        float ratio = length * 1.0f / ScreenUtils.getScreenWidth(context);

        // Moving one screen width takes 6000 ms, so the speed is the same for any distance: on a
        // 1080 px screen, moving from 1080 to -540 covers 1620 px, giving a ratio of 1.5 and 9000
        // ms.
        animation.setDuration((long) (ratio  * 6000));
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation createTranslateAnimationWithDuration(Context context, int fromX, int toX,long duration){
        Animation animation = new TranslateAnimation(fromX,toX,0,0);

        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }
}
