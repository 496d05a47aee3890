/*
 * Throwable consumer that only prints the stack trace to standard error; nothing is rethrown.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

/**
 * 错误异常处理
 */
internal class RucksackErrorHandler<T> private constructor() : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }

    companion object {
        @JvmStatic
        internal val instance = RucksackErrorHandler<Any>()
    }
}
