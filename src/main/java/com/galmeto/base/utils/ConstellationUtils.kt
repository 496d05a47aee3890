/*
 * Maps a birth month and day, given as numeric strings, to one of twelve zodiac sign names. It
 * folds both into a single month-day number and tests that number against each sign's date range
 * in turn. Non-numeric input makes toInt() throw NumberFormatException.
 */
package com.galmeto.base.utils

/**
 * Index 0 covers 120 to 218 and each later index covers the following range, with index 11 taking
 * whatever none of the others cover.
 */
val constellationList = listOf("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")

fun getConstellationStr(month: String, day: String): String {
    // The month is normalised by toInt() and the day is padded to two digits, so the result is
    // month followed by a two-digit day: "03" and "05" give 305, and "3" and "5" give 305 as well.
    val str = month.toInt().toString() + day.toInt().toString().padStart(2, '0')
    val str1 = str.toInt()

    // Each level checks that the number lies outside one range and goes one level deeper if so; a
    // number inside that range returns its index. For 219, the first test passes because 218 <
    // 219, the second fails, so index 1 is returned.
    if (120 > str1 || 218 < str1) {
        if (219 > str1 || 320 < str1) {
            if (321 > str1 || 420 < str1) {
                if (421 > str1 || 520 < str1) {
                    if (521 > str1 || 621 < str1) {
                        if (622 > str1 || 722 < str1) {
                            if (723 > str1 || 822 < str1) {
                                if (823 > str1 || 922 < str1) {
                                    if (923 > str1 || 1022 < str1) {
                                        if (1023 > str1 || 1121 < str1) {
                                            if (1122 > str1 || 1221 < str1) {
                                                // Reached by every value outside all eleven ranges:
                                                // 1222 to 1231, 101 to 119, and numbers that fit no
                                                // date, such as 1340.
                                                return constellationList[11]
                                            } else {
                                                return constellationList[10]
                                            }
                                        } else {
                                            return constellationList[9]
                                        }
                                    } else {
                                        return constellationList[8]
                                    }
                                } else {
                                    return constellationList[7]
                                }
                            } else {
                                return constellationList[6]
                            }
                        } else {
                            return constellationList[5]
                        }
                    } else {
                        return constellationList[4]
                    }
                } else {
                    return constellationList[3]
                }
            } else {
                return constellationList[2]
            }
        } else {
            return constellationList[1]
        }
    } else {
        return constellationList[0]
    }
}
