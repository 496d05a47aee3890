/* Stand-in for the SenseAR material SDK's licence setup (the SDK is not served): there is no licence, so it
 * reports failure. */
package com.sensetime.sensearsourcemanager.network;

import android.content.Context;

import com.sensetime.sensearsourcemanager.auth.Logger;

public class LicenseInitializer {

    private static final String TAG = "LicenseInitializer";

    /** @return false: no licence */
    public static boolean initialize(Context context) {
        Logger.error(TAG, "no SenseAR licence available");
        return false;
    }
}
