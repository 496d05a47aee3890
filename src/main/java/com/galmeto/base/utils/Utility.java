/*
 * Static helpers that mostly work alone; the one shared state is lastClickMillis, which every
 * caller of isFastDoubleClick reads and updates.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers for time text, click throttling, text checks and the soft keyboard.
 */
public class Utility {

    /**
     * Clicks closer together than this count as a fast double click.
     */
    private static final long FAST_CLICK_INTERVAL_MILLIS = 1000;

    /**
     * One timestamp for the whole app, so a click on one button within a second of an accepted
     * click on another also counts as fast. It starts at 0, so the first click never does.
     */
    private static long lastClickMillis;

    private Utility() {
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on: 75 gives "01:15", 3723 gives "01:02:03".
     * Negative values count as 0.
     */
    public static String secToTime2(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours have no upper cap: 360000 seconds gives "100:00:00".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Records this click and tells whether being a fast double click (within one second of the
     * previous recorded click) matches {@code expected}. Callers pass false and go on only when the
     * result is true, that is when the click is not a fast repeat.
     */
    public static synchronized boolean isFastDoubleClick(boolean expected) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickMillis < FAST_CLICK_INTERVAL_MILLIS;
        // Only accepted clicks move the timestamp. With taps at 0, 500 and 1000 ms, the second is
        // fast and not recorded, and the third, 1000 ms after the first, is not fast.
        if (!fast) {
            lastClickMillis = now;
        }
        return fast == expected;
    }

    /**
     * Whether the time, in seconds since the epoch, falls on today's date in the local time zone.
     */
    public static boolean isToday(long seconds) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        // The argument is taken as seconds; a millisecond value would be multiplied again and land
        // far in the future.
        day.setTimeInMillis(seconds * 1000);
        // Year and day of year together identify the date, so the same day in another year gives
        // false.
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether the text is not empty and made only of Chinese characters.
     */
    public static boolean isChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each char is checked alone, so punctuation such as full-width commas makes the
            // result false. Characters outside the Basic Multilingual Plane, which are stored as
            // surrogate pairs, do the same.
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    && block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    && block != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the text is not empty and made only of the letters a-z and A-Z.
     */
    public static boolean isEnglish(String text) {
        // matches needs the whole text to fit, so "abc1" gives false.
        return !TextUtils.isEmpty(text) && text.matches("[a-zA-Z]+");
    }

    /**
     * Hides the soft keyboard opened for the edit text.
     */
    public static void closeKeybord(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
