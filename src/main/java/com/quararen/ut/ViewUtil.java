/*
 * Converts dp to pixels with the system density, rounded to the nearest pixel: 10 dp at density
 * 2.75 gives 27.5 + 0.5, so 28.
 */
package com.quararen.ut;

import android.content.res.Resources;

/**
 * 尺寸换算工具类, using the system display density.
 */
public class ViewUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
