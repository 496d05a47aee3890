/*
 * Formats a seconds count as a clock string, clamped at 0, with a choice of mm:ss, HH:mm:ss, or
 * mm:ss that switches to HH:mm:ss from 3600 on.
 */
package com.quararen.ut;

import java.util.Locale;

/**
 * 时间格式化工具类; all inputs are whole seconds, negative values count as 0.
 */
public class TimeUtil {

    /**
     * mm:ss, minutes are not wrapped, e.g. 59 gives "00:59" and 3725 gives "62:05".
     */
    public static String format(int seconds) {
        seconds = Math.max(seconds, 0);
        // %02d is only a minimum width, so 6000 gives "100:00"; the default locale also sets which
        // digits are used.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * mm:ss below an hour and HH:mm:ss from an hour on, e.g. 90 gives "01:30" and 3725 gives
     * "01:02:05".
     */
    public static String formatSeconds(int seconds) {
        seconds = Math.max(seconds, 0);
        if (seconds < 3600) {
            return format(seconds);
        }
        // 3600 and above go to HH:mm:ss, so 3599 gives "59:59" and 3600 gives "01:00:00".
        return formatTime(seconds);
    }

    /**
     * HH:mm:ss, e.g. 90 gives "00:01:30".
     */
    public static String formatTime(int seconds) {
        seconds = Math.max(seconds, 0);
        // Hours are not wrapped either: 90000 gives "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
