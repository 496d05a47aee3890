/*
 * String helpers for display: toasting non-empty text, age from a yyyy-MM-dd birthday, masking a
 * phone number and shortening coin amounts with 万 or 亿.
 */
package com.galmeto.base.ext

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.checkNull(call: () -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        call.invoke()
    }
}

/**
 * An empty string or a null context shows nothing.
 */
fun String.asToast(context: Context?) {
    this.checkNull {
        context?.also { Toast.makeText(it, this, Toast.LENGTH_SHORT).show() }
    }
}

/**
 *  根据生日显示年龄
 *  规则：
 *  生日的月份未到当前月的，有已满周岁
 *  生日的月份已到当前月的，天数未到，未满周岁
 */
@Throws(ParseException::class)
fun String.birthDayAgeFormat(): Int {
    // 待转换为时间戳的日期
    val inf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val stringTime: Date = inf.parse(this)
    val calendar: Calendar = Calendar.getInstance()

    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // Today's fields are read before the same calendar is pointed at the birthday.
    calendar.time = stringTime
    val spYear = calendar.get(Calendar.YEAR)
    val spMonth = calendar.get(Calendar.MONTH)
    val spDay = calendar.get(Calendar.DAY_OF_MONTH)
    // For example, with birthday month 6 day 15 and today month 6 day 10, 10 < 15, so the result
    // is the year difference minus one.
    return when {
        month > spMonth -> year - spYear // 生日的月份未到当前月的，有已满周岁
        month == spMonth && day >= spDay ->// 生日的月份已到当前月,天数已到，已满周岁
            year - spYear
        else -> year - spYear - 1
    }
}

/**
 * 手机号中间四位显示为****
 */
fun String.phoneFormat(): String {
    // Keeps the first three characters and everything from index 7 on, so an 11-digit number shows
    // 3 digits, ****, then the last 4. Strings shorter than 7 characters throw.
    return "${this.substring(0, 3)}****${
        this.substring(7, this.length)
    }"
}


fun String.coinNumformat(): String {
    var coinNum = this
    // Only the text before the first 万 or 亿 is kept, and the unit is dropped.
    if (coinNum.contains("万")) {
        val nums = coinNum.split(Regex("万"))
        coinNum = nums.dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    if (coinNum.contains("亿")) {
        val nums = coinNum.split(Regex("亿"))
        coinNum = nums.dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    val num = coinNum.toFloat()
    // For example, 123456 gives 12.35万, 250000000 gives 2.500亿, and anything below 100000 is
    // printed with two decimals.
    if (num >= 100000 && num < 100000000) {
        return String.format("%.2f", (num / 10000).toDouble()) + "万"
    }
    if (num >= 100000000) {
        return String.format("%.3f", (num / 100000000).toDouble()) + "亿"
    }
    return String.format("%.2f", coinNum.toFloat())
}
