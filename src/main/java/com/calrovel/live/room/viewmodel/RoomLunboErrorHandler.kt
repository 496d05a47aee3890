/*
 * RxJava Throwable consumer whose only action is printing the stack trace; the error is not
 * rethrown or reported in any other way.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

internal class RoomLunboErrorHandler<T> private constructor() : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }

    companion object {
        @JvmStatic
        internal val instance = RoomLunboErrorHandler<Any>()
    }
}
