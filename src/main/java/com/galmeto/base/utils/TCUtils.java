/*
 * Turns plain ids into IM ids and back with one shared prefix. setImPrefix stores it, and
 * addImPrefix, delImPrefixForString and delImPrefix all read it, so it must be set before ids are
 * converted.
 */
package com.galmeto.base.utils;

import android.text.TextUtils;

/**
 * IM id helpers. IM accounts and groups are named by the app id with the IM prefix in front
 * (user 123 with prefix "p_" is "p_123"); fans chat groups are the anchor id followed by
 * {@link #FANS_GROUP_SUFFIX}.
 */
public class TCUtils {

    /**
     * Fans chat group of an anchor: "123" gives "123_fans".
     */
    private static final String FANS_GROUP_SUFFIX = "_fans";

    /**
     * volatile so a prefix set on one thread is seen by every other; while it is empty, adding and
     * removing both return the id as given.
     */
    private static volatile String imPrefix = "";

    private TCUtils() {
    }

    /**
     * Sets the IM prefix, the "zsimPrefix" of the host config; null means none.
     */
    public static void setImPrefix(String prefix) {
        imPrefix = prefix == null ? "" : prefix;
    }

    /**
     * Adds the IM prefix; an id that already has it, or null, is returned unchanged.
     */
    public static String addImPrefix(String id) {
        // The startsWith check makes adding repeatable: with prefix "p_", "p_123" stays "p_123"
        // instead of becoming "p_p_123".
        if (id == null || TextUtils.isEmpty(imPrefix) || id.startsWith(imPrefix)) {
            return id;
        }
        return imPrefix + id;
    }

    /**
     * Removes the IM prefix; an id without it, or null, is returned unchanged.
     */
    public static String delImPrefixForString(String id) {
        if (id == null || TextUtils.isEmpty(imPrefix) || !id.startsWith(imPrefix)) {
            return id;
        }
        return id.substring(imPrefix.length());
    }

    /**
     * The numeric id behind an IM id, 0 when what remains is not a number.
     */
    public static int delImPrefix(String id) {
        String plain = delImPrefixForString(id);
        if (plain == null) {
            return 0;
        }
        try {
            // After the prefix is removed, "p_ 42" parses as 42 thanks to trim, while "p_abc" or a
            // number beyond int range gives 0.
            return Integer.parseInt(plain.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fans chat group id of an anchor id.
     */
    public static String addImSuffix(String id) {
        // String concatenation turns a null id into "null_fans".
        return id + FANS_GROUP_SUFFIX;
    }

    /**
     * Whether the text is a mainland mobile number.
     */
    public static boolean isPhoneNumValid(String phoneNum) {
        return VerificationUtils.machPhoneNum(phoneNum);
    }
}
