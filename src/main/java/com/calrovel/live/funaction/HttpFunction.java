/*
 * Tests a response code against 200 in either form; the String overload trims before comparing, so
 * " 200 " passes while "0200", "200.0" and null fail.
 */
package com.calrovel.live.funaction;

/**
 * Checks on server responses.
 */
public class HttpFunction {

    private static final int SUCCESS_CODE = 200;

    /**
     * True when the response code, as text, is "200" (surrounding spaces ignored).
     */
    public static boolean isSuccessCode(String code) {
        return code != null && String.valueOf(SUCCESS_CODE).equals(code.trim());
    }

    public static boolean isSuccessCode(int code) {
        return code == SUCCESS_CODE;
    }
}
