/* Stand-in for the SenseAR material SDK's initializer (the SDK is not served): there is no SDK to start, so
 * it reports failure. */
package com.sensetime.sensearsourcemanager.auth;

import android.content.Context;

public class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    /** @return false: not initialized */
    public static boolean initialize(Context context) {
        Logger.error(TAG, "SenseAR SDK not available");
        return false;
    }
}
