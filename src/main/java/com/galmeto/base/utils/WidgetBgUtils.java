/*
 * Both setters share levelBackground, which turns a level into an index into LEVEL_BACKGROUNDS.
 * The small setter puts text and background on one view, and the big one splits them between two.
 */
package com.galmeto.base.utils;

import android.view.View;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * Backgrounds of the user level badges. Levels come in bands of ten, each with its own image:
 * 1-10 (and anything lower) grade_img_1, 11-20 grade_img_2, ... 71 and above grade_img_8.
 */
public class WidgetBgUtils {

    private static final int[] LEVEL_BACKGROUNDS = {
            R.drawable.grade_img_1, R.drawable.grade_img_2, R.drawable.grade_img_3, R.drawable.grade_img_4,
            R.drawable.grade_img_5, R.drawable.grade_img_6, R.drawable.grade_img_7, R.drawable.grade_img_8
    };

    private WidgetBgUtils() {
    }

    /**
     * Small badge: the level text on the band background of the text view itself.
     */
    public static void setSmallLevelBg(TextView levelView, int level) {
        if (levelView == null) {
            return;
        }
        levelView.setText(String.valueOf(level));
        levelView.setBackgroundResource(levelBackground(level));
    }

    /**
     * Big badge: the band background on the badge layout and the level in its text view.
     */
    public static void setBigLevelBg(View badgeLayout, TextView levelView, int level) {
        if (badgeLayout != null) {
            badgeLayout.setBackgroundResource(levelBackground(level));
        }
        if (levelView != null) {
            levelView.setText(String.valueOf(level));
        }
    }

    private static int levelBackground(int level) {
        // Examples: 10 gives (10 - 1) / 10 = 0, 11 gives 1 and 75 gives 7. The check for 0 or less
        // matters because -20 would give -21 / 10 = -2, which is not a valid index.
        int band = level <= 0 ? 0 : (level - 1) / 10;
        // Levels past the last band stay on it: 200 gives band 19, capped to 7.
        return LEVEL_BACKGROUNDS[Math.min(band, LEVEL_BACKGROUNDS.length - 1)];
    }
}
