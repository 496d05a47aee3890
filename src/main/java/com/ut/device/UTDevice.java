/*
 * Static entry points that forward to the class of the same simple name in another package. The
 * two deprecated no-result methods ignore all their arguments.
 */
package com.ut.device;

import android.content.Context;

public class UTDevice {
    public static String getUtdid(final Context context) {
        return com.ta.utdid2.device.UTDevice.c(context);
    }

    @Deprecated
    public static String getUtdidLegacy(final Context context) {
        return com.ta.utdid2.device.UTDevice.d(context);
    }

    @Deprecated
    public static String getDeprecatedId(String imei, String imsi, Context context) {
        // Returns a constant whatever the arguments are.
        return "";
    }

    // No longer supported; the callback is never invoked.
    @Deprecated
    public static void requestAidAsync(String imei, String imsi, Context context, AidCallback cb) {
    }
}
