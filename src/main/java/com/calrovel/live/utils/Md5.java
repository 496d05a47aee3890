/*
 * Builds a request signature by hashing a canonical query string made from the parameter map, with
 * the keys in sorted order.
 */
package com.calrovel.live.utils;

import com.quararen.ut.EncryptUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing.
 */
public class Md5 {

    /**
     * MD5 (32 lower-case hex digits) of the parameters sorted by key and joined as
     * key=value&amp;key=value. Null values are written as empty strings.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Copying into a TreeMap sorts the keys in natural string order whatever the input
            // map's order, so {b=2, a=1, c=null} becomes a=1&b=2&c=; a null or empty map hashes
            // the empty string.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    builder.append(entry.getValue());
                }
            }
        }
        return EncryptUtil.MD5(builder.toString());
    }
}
