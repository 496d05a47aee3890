/*
 * Stand-in for the private kding device-id SDK (not served): a random UUID made on first use and
 * kept in SharedPreferences, so it stays the same for this install.
 */
package com.kding.deviceunique;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtils {
    private static final String PREFS = "kding_device_unique";
    private static final String KEY_UUID = "uuid";
    private static final UUIDUtils INSTANCE = new UUIDUtils();

    private String uuid;

    private UUIDUtils() {
    }

    public static UUIDUtils getInstance() {
        return INSTANCE;
    }

    public synchronized String getUUID(Context context) {
        if (uuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uuid = prefs.getString(KEY_UUID, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UUID, uuid).apply();
            }
        }
        return uuid;
    }
}
