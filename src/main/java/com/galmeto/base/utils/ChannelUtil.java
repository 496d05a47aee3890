/*
 * Reads the channel string once from the manifest meta-data and keeps it in a static field.
 * getChannel checks that cache first, then readManifestChannel, then the application's fallback,
 * and only a non-empty manifest value is ever cached.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.base.BaseApplication;

/**
 * The channel the app was packaged for, sent to the server as "tune".
 */
public class ChannelUtil {

    /**
     * Manifest meta-data key that channel packaging writes.
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /**
     * Null until a non-empty manifest value is read; after that every call returns it without
     * using the context.
     */
    private static String channel;

    private ChannelUtil() {
    }

    /**
     * The channel from the manifest meta-data, or the application's own channel when the manifest
     * has none or the context is null. Read once and then cached.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String value = readManifestChannel(context);
        if (TextUtils.isEmpty(value)) {
            // the manifest may simply not be read yet (null context), so this is not cached
            return BaseApplication.Companion.getChanic();
        }
        channel = value;
        return channel;
    }

    private static String readManifestChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(CHANNEL_META_KEY);
            // String.valueOf keeps a meta-data value that is not a String, such as an Integer,
            // usable as text.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package, like a null context or an absent key, gives null so that
            // getChannel falls back.
            return null;
        }
    }
}
