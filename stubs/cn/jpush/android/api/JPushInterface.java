/*
 * Stand-in for the JPush client SDK (cn.jiguang.sdk:jpush / jcore, native, not served). Nothing is
 * sent to a push server; the alias is kept locally and can be read back with getAlias().
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile String alias;

    /** Records the alias of this device; a non-null callback gets success (code 0). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
