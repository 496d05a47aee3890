/*
 * Stand-in for the utdid device-id library (the served utdid jar has other member names and its
 * own com.ut.device.UTDevice). The id is made once per install from random bytes and kept in
 * SharedPreferences.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {
    private static final String PREFS = "utdid2_device";
    private static final String KEY_ID = "utdid";
    private static String utdid;

    /** The device id of this install. */
    public static String c(Context context) {
        return load(context);
    }

    /** The device id as older callers read it; the same id as {@link #c(Context)}. */
    public static String d(Context context) {
        return load(context);
    }

    private static synchronized String load(Context context) {
        if (utdid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            utdid = prefs.getString(KEY_ID, null);
            if (utdid == null) {
                byte[] bytes = new byte[18];
                new SecureRandom().nextBytes(bytes);
                utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
                prefs.edit().putString(KEY_ID, utdid).apply();
            }
        }
        return utdid;
    }
}
