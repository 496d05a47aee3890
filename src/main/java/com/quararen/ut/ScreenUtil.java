/*
 * Reads screen sizes, density, orientation and status and navigation bar sizes, and sets
 * full-screen and system UI flags on an Activity's window. Sizes come from two sources: the system
 * Resources' display metrics for the area left to content, and the WindowManager's real metrics,
 * which include the bars. The navigation bar is detected and measured from the difference between
 * the two. Bar heights otherwise come from the platform's dimen resources through
 * getDimenPixelSize, which yields 0 for a missing key. toggleFullScreen keeps its current state in
 * default SharedPreferences under "fullScreen".
 */
package com.quararen.ut;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 获取屏幕相关信息的工具类
 */
public class ScreenUtil {

    /**
     * 获取屏幕的宽、高信息, 这里指的是 应用能显示内容的区域 (比如 非全屏状态下的手机，显示区域就只有屏幕大小减去 状态栏的高度)
     */
    public static DisplayMetrics getSystemDisplayMetrics() {
        // Uses the system Resources, so no Context is needed and no Activity's own configuration
        // is consulted.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 获取 显示内容的屏幕的宽，高
     * @return 0 是 宽度， 1 是  高度
     */
    public static int[] getScreenSize() {
        DisplayMetrics displayMetrics = getSystemDisplayMetrics();
        // Builds a fresh array on each call, so getScreenWidth and getScreenHeight each fetch the
        // metrics again.
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    /**
     * 获取 显示内容的屏幕的宽
     */
    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    /**
     * 获取 显示内容的屏幕的高
     */
    public static int getScreenHeight() {
        return getScreenSize()[1];
    }

    /**
     * 获取实际的真实 屏幕 宽, 高度， 会显示状态栏 和 虚拟按键的占位空间
     * @return 0,是宽度， 1,是高度
     */
    public static int[] getRealScreenSize() {
        DisplayMetrics metrics = getRealDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 获取屏幕显示密度
     */
    public static float getScreenDensity() {
        return getSystemDisplayMetrics().density;
    }

    /**
     * 获取 屏幕真实 显示大小的距离参数
     */
    public static DisplayMetrics getRealDisplayMetrics() {

        // AppCache.getContext() supplies the Context; if the window service is missing, that
        // Context's resource metrics are returned instead of the real ones.
        WindowManager wm = (WindowManager) AppCache.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return AppCache.getContext().getResources().getDisplayMetrics();
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics fills in the full display size, including areas taken by system bars.
        display.getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics;
    }

    /**
     * 判断屏幕是否是横屏
     */
    public static boolean isLandscape() {
        // Reads the system configuration, the same source as the system display metrics used for
        // screen sizes.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Check whether the device has a Navigation Bar
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        boolean hasNavbar = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 17 getRealMetrics is skipped and the real metrics stay zero, so both
        // differences below are negative and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        // A positive gap on either axis counts as a navigation bar, e.g. a real height of 2340
        // against a display height of 2196 gives 144 > 0.
        hasNavbar = (realWidth - displayMetrics.widthPixels > 0) || (realHeight - displayHeight) > 0;
        Log.i("ScreenUtil", "hasNavbar:" + hasNavbar);
        return hasNavbar;
    }

    /**
     * 如果当前设备有导航栏 就隐藏 导航栏
     */
    public static void hideNavigationBar(Activity activity) {
        boolean hasNavbar = hasNavigationBar(activity);
        if (hasNavbar) {
            // setSystemUiVisibility replaces the whole flag set on the decor view, so any other
            // system UI flags are dropped; from API 19 IMMERSIVE keeps the bar hidden while the
            // user interacts.
            int flags =    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setLayoutStableUi(Activity activity) {

        boolean hasNavbar = hasNavigationBar(activity);
        if (hasNavbar) {
            // Applied only when a navigation bar is detected, and like hideNavigationBar it
            // overwrites every other system UI flag on the decor view.
            int flags =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 获取 手机的 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the platform has no status_bar_height dimen.
        return getDimenPixelSize(context.getResources(), "status_bar_height");
    }

    /**
     * 判断当前界面是否是全屏
     */
    public static boolean isFullScreen(Activity activity) {
        // Checks only FLAG_FULLSCREEN in the window attributes; a status bar hidden through system
        // UI flags does not count here.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 根据当前的屏幕参数, 计算 导航栏的高度
     */
    @Deprecated
    public static int getNavigationBarHeight(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return 0;
        }
        Activity activity = null;

        // 先获取 Context 中 的 Activity或者 获取到activity
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        } else if (context instanceof android.view.ContextThemeWrapper) {
            Context baseContext = ((android.view.ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }

        if (activity != null && hasNavigationBar(activity)) {
            String key;
            // Landscape and portrait read different platform dimen keys, and a size is returned
            // only when hasNavigationBar sees a bar.
            if (isLandscape()) {
                key = "navigation_bar_height_landscape";
            } else {
                key = "navigation_bar_height";
            }
            return getDimenPixelSize(context.getResources(), key);
        }
        return 0;

    }

    /**
     * 用真实屏幕尺寸减去显示内容的尺寸，估算导航栏的大小
     */
    public static int getNavigationBarSize() {
        int realSizeIndex;

        // In landscape the bar is taken to lie along the width, so widths are compared; in
        // portrait heights are, e.g. a real height of 2340 minus a content height of 2196 gives
        // 144.
        if (isLandscape()) {
            realSizeIndex = 0;
            return getRealScreenSize()[realSizeIndex] - getScreenWidth();
        } else {
            realSizeIndex = 1;
        }

        return getRealScreenSize()[realSizeIndex]  - getScreenHeight();
    }


    /**
     * 获取 系统的尺寸资源，比如 手机 的 状态栏高度， 导航栏高度
     *
     * @param resources Resources
     * @param key       尺寸资源key
     * @return 像素大小，找不到时为 0
     */
    public static int getDimenPixelSize(Resources resources, String key) {
        // getIdentifier returns 0 when the "android" package has no such dimen, so a missing key
        // gives 0 instead of throwing.
        int id = resources.getIdentifier(key, "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        } else {
            return 0;
        }
    }

    public static void toggleFullScreen(Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored flag, not the window's current attributes, decides the direction; with
        // nothing stored, the first call enters full screen.
        boolean isFullscreen = sharedPreferences.getBoolean("fullScreen", false);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (isFullscreen) {
            // Leaving full screen clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and
            // commit writes the new state synchronously before returning.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            sharedPreferences.edit().putBoolean("fullScreen", false).commit();
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            // Entering also adds FLAG_LAYOUT_NO_LIMITS, which lets the window extend past the
            // screen's decor areas.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            sharedPreferences.edit().putBoolean("fullScreen", true).commit();
        }
    }

    public static void setFullScreen(Activity activity, boolean isFullscreen, boolean isForce) {
        // Sets or clears FLAG_FULLSCREEN only; it neither reads nor writes the "fullScreen"
        // preference used by toggleFullScreen, and leaves FLAG_LAYOUT_NO_LIMITS alone.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (isFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        }
    }
}
