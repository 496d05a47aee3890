/*
 * Keeps the phone pattern compiled once in a static field and reuses it on every check;
 * TCUtils.isPhoneNumValid hands its text here.
 */
package com.galmeto.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class VerificationUtils {

    /**
     * Mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE_NUM = Pattern.compile("^1[3-9]\\d{9}$");

    private VerificationUtils() {
    }

    /**
     * Whether the text is a mainland mobile number; null and empty text give false.
     */
    public static boolean machPhoneNum(String phoneNum) {
        // matches needs the whole text to fit, so the 12-digit "138001380001" fails.
        return !TextUtils.isEmpty(phoneNum) && PHONE_NUM.matcher(phoneNum).matches();
    }
}
