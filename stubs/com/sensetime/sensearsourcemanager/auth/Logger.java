/* Stand-in for the SenseAR material SDK's logger (the SDK is not served): writes to the Android log. */
package com.sensetime.sensearsourcemanager.auth;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
