/*
 * Turns counts into short display strings in thousands ("K") or ten-thousands ("w" or "W"), and
 * maps null Integers to zero. Each method is static and stands alone. Values at or below a
 * method's threshold come back as plain decimal text. The "w" and "W" forms divide with BigDecimal
 * at a fixed scale and a chosen rounding mode.
 */
package com.quararen.ut;

import java.math.BigDecimal;

/**
 * 用于一些格式化数字的方法帮助
 */
public class MathUtil {
    private static final int THOUSAND = 1000;
    private static final int TEN_THOUSAND = 10000;
    private static final int THOUSAND_STEP = THOUSAND;

    /**
     * 格式化数字字符串的格式，大于等于1000时显示为 K，保留一位小数
     */
    public static String formatThousands(int value) {
        if (value >= THOUSAND) {
            // Integer division keeps only the hundreds digit, so the result truncates: 1234 gives
            // 1 + "." + 2 + "K" = "1.2K", and exactly 1000 gives "1.0K".
            return value / THOUSAND + "." + (value % THOUSAND) / 100 + "K";
        }
        return "" + value;
    }

    /**
     * 转换成万并且向下保留一位小数，比如：9.7w  11w  1w
     */
    public static String formatWanTruncated(long value) {
        // The test is strict, so 10000 itself prints as "10000".
        if (value > TEN_THOUSAND) {
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal bigDecimalW = new BigDecimal(TEN_THOUSAND);
            //向下保留1位小数
            String wanStr = bigDecimal.divide(bigDecimalW, 1, BigDecimal.ROUND_DOWN).doubleValue() + "w";
            // Strips a trailing ".0" from whole results: 110000 divides to 11.0, printed as
            // "11.0w" and returned as "11w"; 97123 truncates to "9.7w".
            return wanStr.replace(".0", "");
        }
        return "" + value;
    }

    /**
     * 转换成万并且保留一位小数，比如：9.7w  11w  1w
     */
    public static String formatWan(long value) {

        if (value > TEN_THOUSAND) {
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal bigDecimalW = new BigDecimal(TEN_THOUSAND);
            //四舍五入保留一位小数
            String wanStr = bigDecimal.divide(bigDecimalW, 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "w";
            return wanStr.replace(".0", "");
        }
        return "" + value;
    }

    /**
     * 大于1000的时候 四舍五入保留一位小数 K
     */
    public static String formatKilo(long value) {
        if (value > 1000) {
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal bigDecimalK = new BigDecimal(1000);
            // Nothing is stripped here, so 2000 gives "2.0K" and 1250 rounds half up to "1.3K".
            String kilo = bigDecimal.divide(bigDecimalK, 1, BigDecimal.ROUND_HALF_UP).doubleValue() + "K";
            return kilo;
        }
        return "" + value;
    }


    public static String formatWanWithScale(long value, int scale) {
        // scale表示小数位数，0表示不保留，1表示保留一位....
        String wStr = "W";
        if (value > TEN_THOUSAND) {
            BigDecimal bigDecimal = new BigDecimal(value);
            BigDecimal bigDecimalW = new BigDecimal(TEN_THOUSAND);
            if (scale == 0) {
                // At scale 0 the quotient is whole, so intValue keeps the text free of a decimal
                // point: 15000 is 1.5, which rounds half up to "2W".
                return bigDecimal.divide(bigDecimalW, scale, BigDecimal.ROUND_HALF_UP).intValue() + wStr;
            } else {
                 // Other scales print the double's text, e.g. scale 2 on 12345 gives 1.23 and
                 // "1.23W", while 20000 at scale 2 prints "2.0W".
                 return bigDecimal.divide(bigDecimalW, scale, BigDecimal.ROUND_HALF_UP).doubleValue() + wStr;
            }
        }
        return "" + value;
    }

    public static int orZero(Integer i) {
        if (i == null) {
            return 0;
        }
        return i;
    }

    public static String integerToString(Integer number) {
        if (number == null) {
            return "0";
        }
        return number.toString();
    }
}
