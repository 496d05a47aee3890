/*
 * Static entry point for login and sharing that hands every call to one IShareProcessor.
 * initialize must run first: it stores the application context, config and strict flag, then picks
 * the processor and initializes it. updateConfig uses that stored processor directly. authorize,
 * getUserInfo, deleteAuth and share first ask the processor whether the platform is installed, and
 * report an error to the listener instead of delegating when it is not.
 */
package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UShare {

    private static final String TAG = "UShare";
    private static boolean strictMode = false;
    private static IShareProcessor processor;
    private static Context appContext;
    private static ShareConfig config;

    private UShare() {
        //Nothing to do here
    }

    /**
     * Returns the stored processor if there is one. Otherwise it loads the first of two backend
     * classes found on the classpath by reflection and returns a new instance without storing it,
     * so before initialize or setProcessor every call creates another. With neither class present
     * it throws a RuntimeException.
     */
    private static IShareProcessor getProcessor() {
        synchronized (UShare.class) {
            if (processor != null) {
                return processor;
            }

            try {
                Class<?> clazz = Class.forName("com.quararen.share.umeng.UShareProcessor");
                return (IShareProcessor) clazz.newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                try {
                    Class<?> clazz = Class.forName("com.quararen.share.mobShare.MobShareProcessor");
                    return (IShareProcessor) clazz.newInstance();
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ee) {
                    throw new RuntimeException("not found jsonProcessor");
                }
            }
        }
    }

    public static void authorize(Activity activity, Platform platform, UAuthListener listener) {
        if (!isPlatformInstalled(activity, platform)) {
            if (listener != null) {
                String msg = activity.getString(R.string.ushare_platform_not_install);
                // -1 is the code used for a platform that is not installed; the message comes from
                // the string resources.
                listener.onError(-1, msg);
            }
            return;
        }
        UShare.getProcessor().authorize(activity, platform, listener);
    }

    public static void getUserInfo(Activity activity, Platform platform, UAuthListener listener) {
        if (!isPlatformInstalled(activity, platform)) {
            if (listener != null) {
                String msg = activity.getString(R.string.ushare_platform_not_install);
                listener.onError(-1, msg);
            }
            return;
        }
        UShare.getProcessor().getUserInfo(activity, platform, listener);
    }

    public static void initialize(Context context, ShareConfig config, boolean debug) {
        UShare.appContext = context.getApplicationContext();
        UShare.config = config;
        UShare.strictMode = debug;
        // A processor given to setProcessor beforehand is kept rather than replaced by reflection.
        processor = getProcessor();
        processor.initialize(context, config, debug);
    }

    public static void updateConfig(Context context, ShareConfig config) {
        processor.updateConfig(context, config);
    }

    /**
     * Replacing the processor after initialize does not initialize the new one.
     */
    public static void setProcessor(IShareProcessor processor) {
        UShare.processor = processor;
    }

    public static ShareConfig getConfig() {
        return UShare.config;
    }

    public static boolean isPlatformInstalled(Activity activity, Platform platform) {
        return UShare.getProcessor().isPlatformInstalled(activity, platform);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UShare.getProcessor().onActivityResult(requestCode, resultCode, data);
    }

    public static void attachActivity(Activity activity) {
        UShare.getProcessor().attachActivity(activity);
    }

    public static void deleteAuth(Activity activity, Platform platform, UAuthListener listener) {
        if (!isPlatformInstalled(activity, platform)) {
            if (listener != null) {
                String msg = activity.getString(R.string.ushare_platform_not_install);
                listener.onError(-1, msg);
            }
            return;
        }
        UShare.getProcessor().deleteAuth(activity, platform, listener);
    }

    public static void share(Activity activity, UShareEntity shareEntity, UShareListener listener) {
        if (activity == null || shareEntity == null || shareEntity.getPlatform() == null) {
            // strictMode is the debug flag from initialize: a missing activity, entity or platform
            // throws then and is only logged otherwise.
            if (strictMode) {
                throw new IllegalArgumentException("UShare: share params must not null");
            } else {
                Log.e(TAG, "share params must is null");
            }
            return;
        }
        // The message is looked up before the install check, which needs a non-null activity; the
        // check above ensures it.
        String msg = activity.getString(R.string.ushare_platform_not_install);
        if (!isPlatformInstalled(activity, shareEntity.getPlatform())) {
            if (listener != null) {
                listener.onError(shareEntity.getPlatform(), new RuntimeException(msg));
            }
            return;
        }
        UShare.getProcessor().share(activity, shareEntity, listener);
    }
}
