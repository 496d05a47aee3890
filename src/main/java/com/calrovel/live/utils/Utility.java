/*
 * Static helpers for an Android app: number, date and duration formatting, regex input checks,
 * device and package queries, keyboard and clipboard handling, and storage and network checks. A
 * few members need an instance because they share state. saveRemoteImageAsync starts a Task that
 * downloads a bitmap on a background thread into pendingBitmap and pendingFileName, then sends
 * message 291 to handler, which writes the image as a PNG under the external storage "/Qiyu/"
 * folder, where loadLocalBitmap reads it back. isOneSecondElapsed and isIntervalElapsed share the
 * static lastCallMillis, so a call to either resets the window the other one measures. Connections
 * and bitmap decoding go through the NBS instrumentation wrappers rather than the plain platform
 * calls.
 */
package com.calrovel.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@NBSInstrumented
public class Utility {

    /**
     * Unit selectors for getAvailableStorageSize; any other value makes it return -1.
     */
    public static final int UNIT_BYTE = 0;
    public static final int UNIT_KB = 1;
    public static final int UNIT_MB = 2;
    /**
     * Time of the latest isOneSecondElapsed or isIntervalElapsed call. It starts at 0, so the
     * first call of either returns true.
     */
    private static long lastCallMillis;
    /**
     * Written by Task on its background thread and read by handler after onPostExecute; shared by
     * every Task started from this instance.
     */
    private Bitmap pendingBitmap;
    private String pendingFileName;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this Utility, and constructing an instance on a thread with no looper throws. Messages run
     * on that thread, so the PNG write happens there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // the image download task has finished
                case 291:
                    // The path is the external storage root plus "/Qiyu/" plus the file name.
                    // saveBitmap appends ".png", which gives the same path loadLocalBitmap builds
                    // for that name, and it recycles pendingBitmap afterwards.
                    saveBitmap(pendingBitmap, Environment.getExternalStorageDirectory().getPath() + "/Qiyu/" + pendingFileName);
                    DebugLogs.log("----------->" + Environment.getExternalStorageDirectory().getPath() + "/Qiyu/" + pendingFileName);
                    break;
            }
            return false;
        }
    });

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isNumeric(String str) {
        // Whole-string match: an optional minus, one or more digits, one optional character of any
        // kind, then one or more digits. For example "-1.5" and "12" match.
        Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
        boolean tag = pattern.matcher(str).matches();
        return tag;
    }

    /**
     * Parses a yyyy-MM-dd date in the default time zone and returns epoch seconds as text. Empty
     * input gives "", an unparseable date gives null, and null input throws on isEmpty.
     */
    public static String dateStringToTimestamp(String dateString) {
        if (dateString.isEmpty()) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = null;
        try {
            result = String.valueOf(inputFormat.parse(dateString).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatWanYiCount(String sourceText) {
        // Double.valueOf throws NumberFormatException on non-numeric text. Examples: "123456"
        // gives 12.3456, shown as "12.35万"; "250000000" gives "2.50亿"; "9999" gives "9999.0".
        // String.format uses the default locale, so the decimal mark may be a comma.
        double countNum = Double.valueOf(sourceText);
        if (countNum >= 10000 && countNum < 100000000) {
            return String.format("%.2f", (countNum / 10000)) + "万";
        } else if (countNum >= 100000000) {
            return String.format("%.2f", (countNum / 100000000)) + "亿";
        } else {
            return String.format("%.1f", countNum);
        }
    }

    public static String formatWanYiCountInt(String sourceText) {
        // Like formatWanYiCount, but with no decimals and a lower bound of 100000. Smaller values
        // come back as the original text. Example: "154999" gives 15.4999, shown as "15万".
        double countNum = Double.valueOf(sourceText);
        if (countNum >= 100000 && countNum < 100000000) {
            return String.format("%.0f", (countNum / 10000)) + "万";
        } else if (countNum >= 100000000) {
            return String.format("%.0f", (countNum / 100000000)) + "亿";
        } else {
            return sourceText;
        }
    }

    public static String formatChineseCount(String sourceText) {
        // Blank text gives "0"; a null argument throws on trim().
        if (TextUtils.isEmpty(sourceText.trim())) {
            return "0";
        }
        // Only the text before the first 万 or 亿 is kept and reparsed, so "12.5万" becomes 12.5 and
        // formats as "12.50".
        if (sourceText.contains("万")) {
            sourceText = sourceText.split("万")[0];
        }
        if (sourceText.contains("亿")) {
            sourceText = sourceText.split("亿")[0];
        }
        Float countNum = Float.parseFloat(sourceText);
        // Examples: 123456 gives "12.35万" and 123456789 gives "1.235亿". Float keeps about seven
        // significant digits, so large inputs lose precision before formatting.
        if (countNum >= 100000 && countNum < 100000000) {
            return String.format("%.2f", (countNum / 10000)) + "万";
        } else if (countNum >= 100000000) {
            return String.format("%.3f", (countNum / 100000000)) + "亿";
        } else {
            return String.format("%.2f", Float.parseFloat(sourceText));
        }
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static void showKeyboard(EditText edit, Context context) {
        final InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Input is epoch milliseconds as text, formatted in the default time zone with year 年, month 月
     * and day 日 markers. Non-numeric text throws NumberFormatException.
     */
    public static String formatChineseDate(String srouceText) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        long lt = Long.valueOf(srouceText).longValue();
        return sdf.format(new Date(lt));
    }

    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context held by AppCache rather than a
     * passed-in context.
     */
    public static String getDeviceId() {
        return android.provider.Settings.Secure.getString(com.quararen.ut.AppCache.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * The whole string must be ASCII letters, digits or characters from U+4E00 to U+9FA5; an empty
     * string fails because the class needs at least one character.
     */
    public static boolean isAlphanumericChinese(String str) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
        return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", str);
    }

    /**
     * Epoch milliseconds as text, formatted as yyyy-MM-dd in the default time zone.
     */
    public static String formatMillisStringDate(String millisString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(millisString).longValue();
        return sdf.format(new Date(lt));
    }

    /**
     * Returns null on any exception, including a missing package.
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Seconds become mm:ss below one hour and hh:mm:ss from one hour up, with each field
     * zero-padded to two digits by the nested branches.
     */
    public static String formatDuration(long sec) {
        if (sec < 10) {
            return "00:0" + sec;
        } else if (sec < 60) {
            return "00:" + sec;
        } else if (sec < 60 * 60) {
            // Example: 75 gives min 1 and secRemaining 15, so the result is "01:15".
            long min = sec / 60;
            long secRemaining = sec - (min * 60 + 0);
            if (min < 10) {
                if (secRemaining < 10) {
                    return "0" + min + ":0" + secRemaining;
                } else {
                    return "0" + min + ":" + secRemaining;
                }
            } else {
                if (secRemaining < 10) {
                    return "" + min + ":0" + secRemaining;
                } else {
                    return "" + min + ":" + secRemaining;
                }
            }
        } else {
            // Example: 3725 gives hr 1, 125 left over, min 2 and sec 5, so the result is
            // "01:02:05". Hours of 10 or more print all their digits, e.g. 360000 gives
            // "100:00:00".
            long hr = sec / 3600;
            long minQuotient = sec - hr * 3600;
            long min = minQuotient / 60;
            long secRemaining = minQuotient - min * 60;
            if (hr < 10) {
                if (min < 10) {
                    if (secRemaining < 10) {
                        return "0" + hr + ":0" + min + ":0" + secRemaining;
                    } else {
                        return "0" + hr + ":0" + min + ":" + secRemaining;
                    }
                } else {
                    if (secRemaining < 10) {
                        return "0" + hr + ":" + min + ":0" + secRemaining;
                    } else {
                        return "0" + hr + ":" + min + ":" + secRemaining;
                    }
                }
            } else {
                if (min < 10) {
                    if (secRemaining < 10) {
                        return "" + hr + ":0" + min + ":0" + secRemaining;
                    } else {
                        return "" + hr + ":0" + min + ":" + secRemaining;
                    }
                } else {
                    if (secRemaining < 10) {
                        return "" + hr + ":" + min + ":0" + secRemaining;
                    } else {
                        return "" + hr + ":" + min + ":" + secRemaining;
                    }
                }
            }
        }
    }

    public static boolean isMobileNumber(String mobiles) {
        // Eleven digits: a leading 1, then either 3 followed by any digit or one of 59, 58, 88,
        // 89, then eight more digits. With ^ and $ anchors, find() behaves as a whole-string
        // match.
        String phoneReg = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
        Pattern p = Pattern.compile(phoneReg);
        Matcher m = p.matcher(mobiles);
        return m.find();
    }

    public static String buildQueryString(Map<String, String> params) {
        return joinMapEntries(params, "&");
    }

    /**
     * Appends key=value plus splitString for each entry in the map's iteration order, then drops
     * the final character. With "&" and an ordered map {a=1, b=2} this gives "a=1&b=2". Values are
     * appended as-is with no URL encoding, and a null or empty map gives "".
     */
    public static String joinMapEntries(Map<String, String> params, String splitString) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> item : params.entrySet()) {
            sb.append(item.getKey()).append('=').append(item.getValue()).append(splitString);
        }
        String result = sb.toString();
        return result.substring(0, result.length() - 1);
    }

    public static boolean isQqNumber(String number) throws PatternSyntaxException {
        // Eight digits in all: the first is 5, 6, 8 or 9, followed by exactly seven more.
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * The argument is in seconds; it is scaled to milliseconds and formatted in the default time
     * zone.
     */
    public static String formatTimestamp(long srouceSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = srouceSecond * 1000;
        return sdf.format(new Date(lt));
    }

    /**
     * Pads 0 to 9 to two characters. Negative values and values of 10 or more are returned as
     * plain text, e.g. -3 gives "-3".
     */
    public static String padTwoDigits(int num) {
        if (0 <= num && num < 10) {
            return "0" + num;
        }
        return "" + num;
    }

    /**
     * Each unit is split off only when the count exceeds the next boundary. Example: 3661 gives 61
     * minutes and 1 second, then 1 hour and 1 minute, so "1小时1分1秒". The comparisons are strict, so
     * exactly 60 stays "60秒" and 3600 gives "60分0秒".
     */
    public static String formatChineseDuration(long seconds) {
        String resultString = "";
        resultString = seconds + "秒";
        if (seconds > 60) {
            long second = seconds % 60;
            long minutes = seconds / 60;
            resultString = minutes + "分" + second + "秒";
            if (minutes > 60) {
                long minute = minutes % 60;
                long hour = minutes / 60;
                resultString = hour + "小时" + minute + "分" + second + "秒";
                if (hour > 24) {
                    long hh = hour % 24;
                    long dd = hour / 24;
                    resultString = dd + "天" + hh + "小时" + minute + "分" + second + "秒";
                }
            }

        }
        return resultString;
    }


    /**
     * True when at least 1000 ms have passed since the previous call of this method or
     * isIntervalElapsed. lastCallMillis is updated on every call, so a call that returns false
     * also restarts the window.
     */
    public static boolean isOneSecondElapsed() {
        boolean result = false;
        long millis = System.currentTimeMillis();
        long elapsed = millis - lastCallMillis;
        if (elapsed >= 1000) {
            result = true;
        }
        lastCallMillis = millis;
        return result;
    }


    /**
     * url is used as a file name stem: the method reads <external storage>/Qiyu/<url>.png, the
     * path the handler writes, and returns null when the file is missing.
     */
    public Bitmap loadLocalBitmap(String url) {
        Bitmap bitmap;
        String path = Environment.getExternalStorageDirectory().getPath() + "/Qiyu/" + url + ".png";
        DebugLogs.log("----------?" + path);
        File file = new File(path);
        if (file.exists()) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * True when the active network reports isAvailable. VideoDeviceUtil.isNetworkConnected instead
     * checks isConnectedOrConnecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    /**
     * Each char must be at least U+4E00 and strictly below U+9FA5. An empty string returns true
     * because the loop never runs.
     */
    public static boolean isAllChinese(String str) {
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if ('一' > charAt || charAt >= '\u9fa5') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when Base64 decoding throws or when the bytes do not decode to an image.
     */
    public static Bitmap decodeBase64Image(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * Takes the text between "://" and the next "/" as the host and replaces "zspush" with
     * "zsplay" only inside it; the scheme and path are kept. The URL needs a "/" after the host,
     * otherwise substring throws. Null or empty input gives "".
     */
    public static String replaceZspushHost(String streamUrl) {
        String newStreamUrl = "";
        if (streamUrl != null && streamUrl.length() > 0) {
            String middleString = streamUrl.substring(streamUrl.indexOf("://") + 3);
            String hostString = middleString.substring(0, middleString.indexOf("/"));
            String newHostString = hostString.replace("zspush", "zsplay");

            int position = streamUrl.indexOf(hostString);
            String leftString = streamUrl.substring(0, position);
            String rightString = streamUrl.substring(position + hostString.length());

            newStreamUrl = leftString + newHostString + rightString;
        }

        return newStreamUrl;
    }

    /**
     * Multiplies block size by available blocks as longs. Returns -1 when external storage is not
     * mounted or when unit is not one of the UNIT_ constants.
     */
    public long getAvailableStorageSize(int unit) {
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            if (unit == UNIT_BYTE) {
                return blockSize * availableBlocks;
            } else if (unit == UNIT_KB) {
                return blockSize * availableBlocks / 1024;
            } else if (unit == UNIT_MB) {
                return blockSize * availableBlocks / 1024 / 1024;
            }
        }
        return -1;
    }


    public static DisplayMetrics getDisplayMetrics3(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Calls StorageManager's getVolumePaths by reflection and prints each path to standard output.
     * Returns null if the lookup or the invocation fails.
     */
    public static String[] getStorageVolumePaths(Context mContext) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            Method method = storageManager.getClass().getMethod("getVolumePaths");
            paths = (String[]) method.invoke(storageManager);
            for (String path : paths) {
                System.out.println("qiang " + path);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }


    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    /**
     * Takes the language from the resource configuration, whereas getLanguage2 reads
     * Locale.getDefault().
     */
    public static String getLocaleLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String ll = locale.getLanguage();
        return ll;
    }


    public static void hideKeyboard(EditText edit, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Only EditText views are tested; a null or other view gives false. The rectangle comes from
     * the view's position in its window, and points on its edge count as outside because the
     * comparisons are strict.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        boolean outside = false;
        if (v != null && (v instanceof EditText)) {
            int[] array = {0, 0};
            v.getLocationInWindow(array);
            int left = array[0], top = array[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no input method service is
     * available.
     */
    public static Boolean hideSoftInputFromView(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;


    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * dir is appended with no separator, so it should begin with "/". Falls back to the app cache
     * directory when external storage is not mounted.
     */
    public static String getStorageDirPath(Context context, String dir) {
        String path;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            path = Environment.getExternalStorageDirectory().getPath() + dir;
        } else {
            path = context.getCacheDir().getPath() + dir;
        }
        return path;
    }

    public static void copyToClipboard(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }


    /**
     * Returns 1 when the first of up to 20 running tasks has its top activity in the package, 2
     * when another listed task does, and 3 otherwise. Expects at least one running task, because
     * get(0) is read first.
     */
    public int checkTopActivityPackage(Context context, String pakageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> actList = am.getRunningTasks(20);
        if (actList.get(0).topActivity.getPackageName().equals(pakageName)) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo info : actList) {
            if (info.topActivity.getPackageName().equals(pakageName)) {
                return 2;
            }
        }
        return 3;
    }


    /**
     * Whole days and hours are removed first, and only the remaining minutes and seconds appear,
     * without padding. Example: 3723000 ms leaves 0 days, 1 hour and 123000 ms, giving "2:3".
     */
    public static String formatMillisDuration(long millis) {
        final long dd = millis / (1000 * 60 * 60 * 24);
        millis -= (dd * 1000 * 60 * 60 * 24);
        final long hh = millis / (1000 * 60 * 60);
        millis -= (hh * 1000 * 60 * 60);
        final long mm = millis / (1000 * 60);
        return mm + ":" + (millis - 60000 * mm) / 1000;
    }

    /**
     * Same as dateStringToTimestamp, with a caller-supplied SimpleDateFormat pattern; an invalid
     * pattern throws IllegalArgumentException.
     */
    public static String dateStringToTimestampWithFormat(String format, String dateString) {
        if (dateString.isEmpty()) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat(format);
        String result = null;
        try {
            result = String.valueOf(inputFormat.parse(dateString).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatTimestampWithPattern(String pattern, long timestamp) {
        // A timestamp of 0 gives an empty string instead of the epoch date.
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long lt = timestamp * 1000;
        return sdf.format(new Date(lt));
    }

    /**
     * Zero or negative input gives "00:00". Example: 3725 gives minute 62, hourInt 1, minute 2 and
     * second 5, so "01:02:05". Over 99 hours the result is capped at "99:59:59".
     */
    public static String formatSecondsToTime(int seconds) {
        int minute = seconds / 60;
        int second;
        String result = "00:00";

        if (seconds <= 0) {
            return result;
        }

        if (minute < 60) {
            second = seconds % 60;
            result = padTwoDigits(minute) + ":" + padTwoDigits(second);
        } else {
            int hourInt = minute / 60;
            if (hourInt > 99)
                return "99:59:59";
            minute = minute % 60;
            second = seconds - hourInt * 3600 - minute * 60;
            result = padTwoDigits(hourInt) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
        return result;
    }

    public static String chronometerToSeconds(Chronometer chronometer) {
        String formatString = chronometer.getText().toString();
        // Length 7 means H:MM:SS, e.g. "1:02:05" gives 3725. Length 5 means MM:SS. Any other
        // length, such as "10:00:00", gives "0".
        if (formatString.length() == 7) {
            String[] time = formatString.split(":");
            int seconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
            return String.valueOf(seconds);
        } else if (formatString.length() == 5) {
            String[] time = formatString.split(":");
            int seconds = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
            return String.valueOf(seconds);
        } else {
            return String.valueOf(0);
        }
    }

    /**
     * Starts a Task. The download runs on the AsyncTask background executor, and onPostExecute
     * hands the result to handler.
     */
    public void saveRemoteImageAsync(String url, String fileName) {
        new Task().execute(url, fileName);
    }


    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            // Sets a 6000 ms connect timeout. Any exception, including an error response raised by
            // getInputStream, yields null.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * filePath is a path without extension; the image goes to filePath + ".png" at PNG quality
     * 100. The bitmap is recycled afterwards, so callers must not use it again. A null bitmap
     * makes compress throw, which is caught and printed.
     */
    public static void saveBitmap(Bitmap bm, String filePath) {

        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {

            FileOutputStream fos = new FileOutputStream(filePath + ".png");
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }

    }

    /**
     * Uses reflection on InputMethodManager's private view fields and sets them to null while they
     * reference a View whose context is destContext.
     */
    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }


        // Fields are checked in this order. The loop stops at the first one holding a View from
        // another context and leaves the rest untouched. A missing field throws inside the try,
        // and the loop moves on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static Bitmap loadResourceBitmap(Context context, int id) {
        return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), id);
    }

    public static Uri getResourceUri(Context context, int id) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id)
                + '/' + resources.getResourceTypeName(id)
                + '/' + resources.getResourceEntryName(id));
    }

    /**
     * isDestroyed exists only from API 17, so on older devices a null argument or isFinishing
     * decides.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }


    /**
     * Same as isOneSecondElapsed with a caller-chosen interval, sharing lastCallMillis with it.
     */
    public static boolean isIntervalElapsed(long intervalMillis) {
        boolean result = false;
        long millis = System.currentTimeMillis();
        long elapsed = millis - lastCallMillis;
        if (elapsed >= intervalMillis) {
            result = true;
        }
        lastCallMillis = millis;
        return result;
    }

    public static String formatThousandsSeparator(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        // Inserts '.' every three characters from the right; earlier insertions do not shift the
        // positions still to be visited. Example: "1234567" gives "1234.567" and then "1.234.567".
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, '.');
        }
        return sb.toString();
    }

    /**
     * Returns the Date header of a response from AppConfig.apiHost and falls back to the local
     * clock only when an exception is thrown. URLConnection.getDate returns 0 when the header is
     * absent.
     */
    public static long getNetworkTime() {
        long stamp = System.currentTimeMillis();
        try {
            URL url = new URL(AppConfig.apiHost);
            URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
            conn.connect();
            stamp = conn.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stamp;
    }


    /**
     * Takes the image URL as params[0] and the file name as params[1].
     */
    public class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Runs on the background thread; the result is stored in the outer instance's fields
            // for handler to pick up.
            pendingBitmap = downloadBitmap(params[0]);
            pendingFileName = params[1];
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            // Uses the same code as the case in handler that saves pendingBitmap.
            msg.what = 291;
            handler.sendMessage(msg);
        }
    }

}
