/*
 * Handles RxJava errors only by printing the throwable's stack trace.
 */
package com.calrovel.live.room.viewmodel

import io.reactivex.functions.Consumer

internal object RefreshUserInfoErrorConsumer:Consumer<Throwable>{
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
