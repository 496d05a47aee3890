/* Stand-in for the SenseTime effects demo module (not served): the licence check of the effects SDK. There
 * is no SDK and no licence here, so the check always refuses and the callers take their path without a
 * licence. */
package sensetime.senseme.com.effects.utils;

import android.content.Context;
import android.util.Log;

public class STLicenseUtils {

    private static final String TAG = "STLicenseUtils";

    /** checks the licence bundled with the app: refused */
    public static boolean a(Context context) {
        Log.w(TAG, "no effects licence available");
        return false;
    }

    /** checks the given licence: refused */
    public static boolean a(Context context, String license) {
        Log.w(TAG, "no effects licence available");
        return false;
    }
}
