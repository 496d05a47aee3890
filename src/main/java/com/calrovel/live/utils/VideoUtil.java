/*
 * Static helpers that answer one API-level question and hand out the context kept in AppCache.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.os.Build;

import com.quararen.ut.AppCache;

/**
 * Platform checks and the application context for the video code.
 */
public class VideoUtil {

    public static boolean isAtLeastJellyBeanMr2() {
        // JELLY_BEAN_MR2 is API level 18, so this returns true on Android 4.3 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * The application context; null before the Application has set it in AppCache.
     */
    public static Context getContext() {
        return AppCache.getContext();
    }
}
