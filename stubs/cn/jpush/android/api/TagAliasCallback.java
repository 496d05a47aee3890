/*
 * Stand-in for the JPush client SDK (cn.jiguang.sdk:jpush / jcore, native, not served). Nothing is
 * sent to a push server; the alias is kept locally.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Result of an alias / tags update; code 0 means success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
