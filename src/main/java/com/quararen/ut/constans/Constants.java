package com.quararen.ut.constans;

import com.quararen.core.BuildConfig;

/**
 * 全局常量
 */
public class Constants {

    /**
     * Debug build of the library.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Whether the running app is a debuggable build; set by the Application at start.
     */
    public static boolean isDebug = false;
}
