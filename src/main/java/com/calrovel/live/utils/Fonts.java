/*
 * Each call opens the asset again through createFromAsset; nothing is cached here.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The fonts packaged in assets. A font that is not packaged (createFromAsset throws) falls back to
 * the system's bold face, so a screen never fails over its lettering.
 */
public final class Fonts {

    /**
     * Static helpers only.
     */
    private Fonts() {
    }

    public static Typeface fromAsset(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT_BOLD;
        }
    }
}
