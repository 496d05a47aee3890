/*
 * RxJava Throwable consumer whose accept prints the stack trace to standard error and takes no
 * other action.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

internal class UserWatchTaskErrorHandler<T> private constructor() : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }

    companion object {
        @JvmStatic
        internal val instance = UserWatchTaskErrorHandler<Any>()
    }
}
