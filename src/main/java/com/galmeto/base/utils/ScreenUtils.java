package com.galmeto.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion. A null context falls back to the system metrics.
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp to px, rounded to the nearest pixel: 10dp at density 2.75 gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    /**
     * Current width of the screen in pixels; it follows rotation.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Short name of {@link #getScreenWidth(Context)}.
     */
    public static int getScreenW(Context context) {
        return getScreenWidth(context);
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }
}
