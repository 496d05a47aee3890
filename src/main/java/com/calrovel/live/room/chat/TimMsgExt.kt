/*
 * Helpers for chat display: one reads a conversation's draft as text, and the other labels a
 * millisecond timestamp by how many calendar days before now it falls, using local time.
 */
package com.calrovel.live.room.chat

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.ext.message.TIMConversationExt

import java.text.SimpleDateFormat
import java.util.Calendar

fun TIMConversation.getDraftStr(): String {
    val conversationExt = TIMConversationExt(this)
    val draftMsg = conversationExt.draft
    // Yields an empty string when there is no draft or the draft has no user-defined bytes.
    return draftMsg?.userDefinedData?.let { String(it) } ?: ""
}

 fun getTime(timeMills: Long): String {
    val startCal = Calendar.getInstance()
    startCal.timeInMillis = timeMills
    val nowCal = Calendar.getInstance()
    val startYear = startCal[Calendar.YEAR]
    val startDay = startCal[Calendar.DAY_OF_YEAR]
    val nowYear = nowCal[Calendar.YEAR]
    val nowDay = nowCal[Calendar.DAY_OF_YEAR]

    startCal.clear()
    nowCal.clear()

    // -1: another year, 0: today, 1: yesterday, 2: earlier this year
    val day = if (nowYear - startYear == 0) {
        val day = nowDay - startDay
        // Counts calendar days, not hours, so 23:59 yesterday against 00:01 today gives 1; a later
        // time this year goes negative and gets the full-date format.
        if (day > 1) 2 else day
    } else -1

    return when (day) {
        -1 -> SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timeMills)
        0 -> SimpleDateFormat("今天 HH:mm").format(timeMills)
        1 -> SimpleDateFormat("昨天 HH:mm").format(timeMills)
        2 -> SimpleDateFormat("MM/dd HH:mm").format(timeMills)
        else -> SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timeMills)
    }
}
