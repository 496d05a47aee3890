/*
 * Checks whether text has the exact shape of padded standard Base64, and decodes it with Android's
 * Base64.
 */
package com.calrovel.live.utils.string.security;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet with = padding) as used in group system messages.
 */
public class Base64Utils {

    /**
     * True for a non-empty string made only of complete, correctly padded Base64 groups, with no
     * line breaks or spaces.
     */
    public static boolean isBase64(String text) {
        // Requiring a multiple of four also guarantees at least four characters before
        // charAt(length - 2) is read.
        if (text == null || text.isEmpty() || text.length() % 4 != 0) {
            return false;
        }
        int length = text.length();
        int padding = 0;
        if (text.charAt(length - 1) == '=') {
            padding = text.charAt(length - 2) == '=' ? 2 : 1;
        }
        // Only the characters before the padding are checked, so an '=' anywhere else fails: QQ==
        // passes, while Q=== fails on its second character.
        for (int i = 0; i < length - padding; i++) {
            char c = text.charAt(i);
            boolean valid = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '+' || c == '/';
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes standard Base64.
     *
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
