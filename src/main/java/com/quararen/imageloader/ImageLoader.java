/*
 * Static entry point for image loading. Each init overload hands a GlobalConfig.Builder to
 * GlobalConfig. Every operation other than init and the with overloads forwards to the ILoader
 * returned by GlobalConfig.getLoader(). The with overloads turn a Context, platform or AndroidX
 * Fragment, or View into a Context for a new SimpleConfig.ConfigBuilder.
 */
package com.quararen.imageloader;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

public class ImageLoader {

    public static int defaultDuration = 250;

    public static void init(Context context) {

        // Uses the application context with preset builder values: defaultDuration as disk cache
        // size, 100 for memory cache and a 1024L low-memory threshold.
        init(context.getApplicationContext(), new GlobalConfig.Builder()
                .setDiskCacheSize(defaultDuration)
                .setMemoryCacheSize(100)
                .setLowMemoryThreshold(1024L));
    }

    public static <T> void cancel(T tag) {
        getLoader().cancel(tag);
    }

    public static void pause2() {
        getLoader().pause();
    }

    public static void clearMemory() {
        getLoader().clearMemory();
    }


    public static void resume() {
        getLoader().resume();
    }

    public static void init(Context context, GlobalConfig.Builder builder) {
        GlobalConfig.init(context, builder);
    }

    /**
     * Looked up on each call, so every forwarding method uses whichever loader GlobalConfig
     * currently holds.
     */
    public static ILoader getLoader() {
        return GlobalConfig.getLoader();
    }

    public static SimpleConfig.ConfigBuilder with(Context context) {
        return new SimpleConfig.ConfigBuilder(context);
    }

    /**
     * getActivity() is null while a fragment is detached, so call this only on an attached
     * fragment.
     */
    public static SimpleConfig.ConfigBuilder with(Fragment fragment) {
        return new SimpleConfig.ConfigBuilder(fragment.getActivity());
    }

    public static SimpleConfig.ConfigBuilder with(androidx.fragment.app.Fragment fragment) {
        return new SimpleConfig.ConfigBuilder(fragment.getActivity());
    }


    public static SimpleConfig.ConfigBuilder with(View view) {
        return new SimpleConfig.ConfigBuilder(view.getContext());
    }

    public static void trimMemory2(int pluginLevel) {
        getLoader().trimMemory(pluginLevel);
    }

    public static <T> void load(T tag) {
        getLoader().load(tag);
    }

    public static void clear(View view) {
        getLoader().clear(view);
    }

    public static void clearDiskCache() {
        getLoader().clearDiskCache();
    }

    /**
     * Hands the Runnable to the loader, which decides where and when it runs.
     */
    public static void download(DownloadImageService service) {
        getLoader().download(service);
    }
}
