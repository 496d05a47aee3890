/*
 * Configures activity windows so that content is laid out edge to edge beneath a transparent
 * status bar. A second variant builds on the same setup and also keeps the screen on.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by activities.
 */
public class PubUtils {

    /**
     * Draws the activity under a transparent status bar.
     */
    public static void initActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent-status flag has to be cleared and bar-background drawing enabled, or the
        // transparent color set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Lays the content out under the status bar while keeping the insets stable when the
        // system bars change.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * For live room activities: as {@link #initActivity}, and the screen stays on while the
     * activity is shown.
     */
    public static void setupActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        initActivity(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
