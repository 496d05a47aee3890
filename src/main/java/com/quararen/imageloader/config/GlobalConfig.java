/*
 * Holds the image loader's process-wide settings in static fields and owns the one shared ILoader,
 * which is a GlideLoader. init must run before any load: it stores the application context,
 * records the display size, copies the builder's values and then initializes the loader. Loader
 * code and SimpleConfig read appContext, baseUrl and the screen-size helpers from here.
 */
package com.quararen.imageloader.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.quararen.imageloader.ILoader;

public class GlobalConfig {
    public static Context appContext;
    public static int diskCacheMb;
    public static int memoryCacheMb;
    /**
     * In bytes: 1024 * 1024 * 1024 = 1,073,741,824 until init copies the builder's value over it.
     */
    public static long lowMemoryThreshold = 1024 * 1024 * 1024;
    public static MemoryCategory memoryCategory;
    public static boolean externalCache;
    private static ILoader loader;
    private static int screenWidth;
    private static int screenHeight;
    public static String baseUrl;
    public static boolean debug;

    GlobalConfig(Context context) {

    }

    @SuppressWarnings("ConstantConditions")
    public static void init(Context context, Builder builder) {
        appContext = context;
        // The size is read once, in whatever orientation the device has during init; the two
        // getters below adjust it to the current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        diskCacheMb = builder.diskCacheSize;
        memoryCacheMb = builder.memoryCacheSize;
        memoryCategory = builder.memoryCategory;
        // This must be set before getLoader().init below, because GlideLoader.init calls
        // isLowMemory, which reads this field.
        lowMemoryThreshold = builder.lowMemoryThreshold;
        externalCache = builder.externalCache;
        debug = builder.debug;
        getLoader().init(context, builder);
    }

    /**
     * Gives the width for the current orientation from the sizes recorded at init: the larger side
     * in landscape and the smaller side in portrait. For example, 1080 x 1920 recorded in portrait
     * gives 1920 once the device is in landscape; any other orientation returns the recorded
     * width.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    static int getScreenWidth() {
        int screenWidth = GlobalConfig.screenWidth;
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (GlobalConfig.screenHeight > GlobalConfig.screenWidth) {
                screenWidth = GlobalConfig.screenHeight;
            }
        } else if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (GlobalConfig.screenHeight<GlobalConfig.screenWidth){
                screenWidth = GlobalConfig.screenHeight;
            }
        }
        return screenWidth;
    }
    /**
     * Mirrors getScreenWidth: landscape gives the smaller recorded side and portrait the larger.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    static int getScreenHeight() {
        int screenHeight = GlobalConfig.screenHeight;
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (GlobalConfig.screenHeight > GlobalConfig.screenWidth) {
                screenHeight = GlobalConfig.screenWidth;
            }
        } else if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (GlobalConfig.screenHeight<GlobalConfig.screenWidth){
                screenHeight = GlobalConfig.screenWidth;
            }
        }
        return screenHeight;
    }

    /**
     * Creates the GlideLoader on first use; every later call returns that same instance.
     */
    public static ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }

    /**
     * Compares the available memory reported by ActivityManager with lowMemoryThreshold, both in
     * bytes.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // True when available memory is below the threshold in bytes.
        return mi.availMem < lowMemoryThreshold;
    }

    /**
     * Sizes are given in megabytes and converted to bytes by GlideLoader.init; each setter returns
     * the builder so calls can be chained.
     */
    public static class Builder {
        public int diskCacheSize = 250;
        public int memoryCacheSize = 100;
        public long lowMemoryThreshold = 1000L;
        public boolean debug = false;
        public MemoryCategory memoryCategory = MemoryCategory.NORMAL;
        public boolean externalCache = true;

        public Builder setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        /**
         * Takes megabytes and stores bytes in long arithmetic, so 512 becomes 536,870,912.
         */
        public Builder setLowMemoryThreshold(long lowMemoryThreshold) {
            this.lowMemoryThreshold = lowMemoryThreshold * 1024 * 1024;
            return this;
        }

        public Builder setExternalCache(boolean external) {
            this.externalCache = external;
            return this;
        }

        public Builder setMemoryCategory(MemoryCategory memoryCategory) {
            this.memoryCategory = memoryCategory;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
