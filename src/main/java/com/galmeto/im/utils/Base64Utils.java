/*
 * Wraps the platform Base64 decoder in one static call that turns bad input into an empty result.
 */
package com.galmeto.im.utils;

import android.util.Base64;

/**
 * Base64 of group system message data.
 */
public class Base64Utils {

    /**
     * Decodes standard Base64. Text that is not Base64 gives no bytes, so callers fall through to
     * their JSON error handling instead of failing on it.
     */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // An empty array, never null, so callers can build a String from the result directly.
            return new byte[0];
        }
    }
}
