/*
 * Static helpers: a mainland mobile-number check, dp-to-pixel conversion delegated to ScreenUtils,
 * and the date test behind the daily activity dialog.
 */
package com.calrovel.live.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Small helpers for input checks, sizes and the once-a-day activity dialog. The IM id helpers
 * live in com.galmeto.base.utils.TCUtils.
 */
public class TCUtils {

    /**
     * 13812345678 matches; 12812345678 fails on its second digit, and a 10-digit number fails on
     * its length.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean isMobileNum(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static int dipToPx(Context context, float dip) {
        // Both method names perform the same conversion.
        return ScreenUtils.dp2px(context, dip);
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    /**
     * The activity dialog is shown once a day: lastShowDate is the yyyy-MM-dd date stored when it
     * was last shown (see DialogActive), and the dialog may show again on any other date.
     */
    public static boolean isDialogShowable(String lastShowDate) {
        String today = Utility.formatMillisStringDate(String.valueOf(System.currentTimeMillis()));
        // A null stored date never equals today's date, so a user with no stored date is always
        // shown the dialog.
        return !today.equals(lastShowDate);
    }
}
