/*
 * Stand-in for the UMeng share SDK (share-core / share-wx, not served). It answers as a phone
 * without any share client installed: nothing is installed, and share / authorize calls report
 * a "client not installed" error through their listener, as the real SDK does for a missing client.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Keys of the share platforms, kept by platform name. */
public class PlatformConfig {
    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("QQ", new String[]{appId, appKey});
    }
}
